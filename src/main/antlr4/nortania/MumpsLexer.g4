lexer grammar MumpsLexer;

options { caseInsensitive = true; }

tokens { PRAGMA, STRING, NUMBER, PUNCTUATION, COMMAND, NAME, WS, COMMENT }

@members {
	private boolean argumentsStarted;
}

PRAGMA: ';;' ~[\r\n]* | {getLine() == 1 && getCharPositionInLine() == 0}? '#!' ~[\r\n]*;
COMMENT: ';' ~[\r\n]*;
LABEL: {getCharPositionInLine() == 0}? [%a-z0-9] [a-z0-9]* -> type(NAME);
FORMALS: '(' ~[)\r\n]* ')' -> type(PUNCTUATION);
COMMAND: ('break' | 'b' | 'close' | 'c' | 'do' | 'd' | 'else' | 'e' | 'for' | 'f' | 'goto' | 'g' | 'halt'
	| 'hang' | 'h' | 'if' | 'i' | 'job' | 'j' | 'kill' | 'k' | 'lock' | 'l' | 'merge' | 'm' | 'new' | 'n'
	| 'open' | 'o' | 'quit' | 'q' | 'read' | 'r' | 'set' | 's' | 'tcommit' | 'tc' | 'trestart' | 'tre'
	| 'trollback' | 'tro' | 'tstart' | 'ts' | 'use' | 'u' | 'view' | 'v' | 'write' | 'w' | 'xecute' | 'x'
	| 'z' [a-z]*) {argumentsStarted = false;} -> pushMode(ARGUMENTS);
WS: [ \t]+ | '\r'? '\n';
OTHER: . -> type(PUNCTUATION);

mode ARGUMENTS;
ARGUMENTS_END: ('\r'? '\n') -> type(WS), popMode;
SPACE: [ \t] {if (argumentsStarted) popMode(); else argumentsStarted = true;} -> type(WS);
ARGUMENT_COMMENT: ';' ~[\r\n]* -> type(COMMENT);
STRING: '"' (~["\r\n] | '""')* '"';
NUMBER: ([0-9]+ ('.' [0-9]*)? | '.' [0-9]+) ('e' [+-]? [0-9]+)?;
FUNCTION: '$' [a-z]+ -> type(COMMAND);
NAME: ('$$' | '^')? [%a-z] [a-z0-9]* ('^' [%a-z] [a-z0-9]*)?;
ARGUMENT_OTHER: . -> type(PUNCTUATION);
