lexer grammar PythonLexer;

tokens {
	PRAGMA, LINE_COMMENT, DOCSTRING, STRING, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, INDENT, WS
}

@members {
	private boolean atLineStart() {
		for (int i = -1; ; i--) {
			int c = _input.LA(i);
			if (c == '\n' || c == EOF) {
				return true;
			}
			if (c != ' ' && c != '\t') {
				return false;
			}
		}
	}
}

PRAGMA: {getLine() == 1 && getCharPositionInLine() == 0}? '#!' ~[\r\n]*
	| {getLine() <= 2}? '#' ~[\r\n]*? 'coding' [:=] ~[\r\n]*;
LINE_COMMENT: '#' ~[\r\n]*;
DOCSTRING: {atLineStart()}? ('"""' .*? '"""' | '\'\'\'' .*? '\'\'\'');
STRING: ([rRbBuUfF] | [rR] [bBfF] | [bBfF] [rR])? ('"""' .*? '"""' | '\'\'\'' .*? '\'\'\''
	| '"' ('\\' . | ~["\\\r\n])* '"' | '\'' ('\\' . | ~['\\\r\n])* '\'');
NUMBER: ('0' [xX] [0-9a-fA-F_]+ | '0' [oO] [0-7_]+ | '0' [bB] [01_]+
	| ([0-9] [0-9_]* ('.' [0-9_]*)? | '.' [0-9] [0-9_]*) ([eE] [+-]? [0-9]+)?) [jJ]?
	| 'True' | 'False' | 'None';
TYPE: 'int' | 'float' | 'complex' | 'str' | 'bytes' | 'bytearray' | 'bool' | 'list' | 'dict' | 'set'
	| 'frozenset' | 'tuple' | 'object' | 'type' | 'range' | 'memoryview';
KEYWORD: 'and' | 'as' | 'assert' | 'async' | 'await' | 'break' | 'class' | 'continue' | 'def' | 'del'
	| 'elif' | 'else' | 'except' | 'finally' | 'for' | 'from' | 'global' | 'if' | 'import' | 'in' | 'is'
	| 'lambda' | 'nonlocal' | 'not' | 'or' | 'pass' | 'raise' | 'return' | 'try' | 'while' | 'with'
	| 'yield' | 'match' | 'case';
IDENTIFIER: [\p{L}_] [\p{L}\p{N}_]*;
INDENT: {getCharPositionInLine() == 0}? [ \t]+;
WS: [ \t\f]+ | '\r'? '\n' | '\\' '\r'? '\n';
PUNCTUATION: .;
