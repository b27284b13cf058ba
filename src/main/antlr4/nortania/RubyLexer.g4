lexer grammar RubyLexer;

tokens { INTERPOLATION, STRING, NUMBER, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT, PUNCTUATION }

BLOCK_COMMENT: {getCharPositionInLine() == 0}? '=begin' .*? '\n=end' ~[\r\n]*;
LINE_COMMENT: '#' ~[\r\n]*;
STRING: '\'' ('\\' . | ~['\\])* '\'' | '`' ('\\' . | ~[`\\])* '`'
	| '%' [qQwWiIr]? ('{' ~[}]* '}' | '[' ~[\]]* ']' | '(' ~[)]* ')' | '<' ~[>]* '>' | '|' ~[|]* '|');
QUOTE: ["] -> type(STRING), pushMode(DOUBLE_QUOTED);
NUMBER: ('0' [xX] [0-9a-fA-F_]+ | '0' [bB] [01_]+ | [0-9] [0-9_]* ('.' [0-9] [0-9_]*)? ([eE] [+-]? [0-9]+)?)
	| ':' [a-zA-Z_] [a-zA-Z0-9_]* [?!=]? | 'true' | 'false' | 'nil';
SCOPE: ':' ':' -> type(PUNCTUATION);
KEYWORD: 'BEGIN' | 'END' | 'alias' | 'and' | 'begin' | 'break' | 'case' | 'class' | 'def' | 'defined?'
	| 'do' | 'else' | 'elsif' | 'end' | 'ensure' | 'for' | 'if' | 'in' | 'module' | 'next' | 'not' | 'or'
	| 'redo' | 'rescue' | 'retry' | 'return' | 'self' | 'super' | 'then' | 'undef' | 'unless' | 'until'
	| 'when' | 'while' | 'yield' | 'require' | 'require_relative' | 'attr_reader' | 'attr_writer'
	| 'attr_accessor' | 'private' | 'protected' | 'public' | 'raise' | 'lambda' | 'proc';
IDENTIFIER: ('@@' | '@' | '$')? [\p{L}_] [\p{L}\p{N}_]* [?!]?;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;

mode DOUBLE_QUOTED;
INTERPOLATION: '#{' ~[}]* '}';
QUOTED_TEXT: ('\\' . | ~["\\#] | '#' {_input.LA(1) != '{'}?)+ -> type(STRING);
QUOTE_END: ["] -> type(STRING), popMode;
