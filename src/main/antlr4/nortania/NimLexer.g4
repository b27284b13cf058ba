lexer grammar NimLexer;

tokens {
	STRING, PRAGMA, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, INDENT, WS, LINE_COMMENT, BLOCK_COMMENT
}

PRAGMA: '{.' .*? '.}' | {getLine() == 1 && getCharPositionInLine() == 0}? '#!' ~[\r\n]*;
BLOCK_COMMENT: '#'? '#[' (BLOCK_COMMENT | .)*? ']#' '#'?;
LINE_COMMENT: '#' ~[\r\n]*;
STRING: [rR]? '"""' .*? '"""' | [rR] '"' (~["\r\n] | '""')* '"' | '"' ('\\' . | ~["\\\r\n])* '"'
	| '\'' ('\\' . | ~['\\\r\n])+ '\'';
NUMBER: ('0' [xX] [0-9a-fA-F_]+ | '0' [oO] [0-7_]+ | '0' [bB] [01_]+
	| [0-9] [0-9_]* ('.' [0-9] [0-9_]*)? ([eE] [+-]? [0-9]+)?) ('\''? [iIuUfFdD] [0-9]*)?
	| 'true' | 'false' | 'nil';
TYPE: 'int' | 'int8' | 'int16' | 'int32' | 'int64' | 'uint' | 'uint8' | 'uint16' | 'uint32' | 'uint64'
	| 'float' | 'float32' | 'float64' | 'bool' | 'char' | 'string' | 'cstring' | 'pointer' | 'seq' | 'array'
	| 'openArray' | 'set' | 'byte' | 'void' | 'auto' | 'untyped' | 'typed' | 'typedesc' | 'Natural'
	| 'Positive' | 'range' | 'Table';
KEYWORD: 'addr' | 'and' | 'as' | 'asm' | 'bind' | 'block' | 'break' | 'case' | 'cast' | 'concept'
	| 'const' | 'continue' | 'converter' | 'defer' | 'discard' | 'distinct' | 'div' | 'do' | 'elif' | 'else'
	| 'end' | 'enum' | 'except' | 'export' | 'finally' | 'for' | 'from' | 'func' | 'if' | 'import' | 'in'
	| 'include' | 'interface' | 'is' | 'isnot' | 'iterator' | 'let' | 'macro' | 'method' | 'mixin' | 'mod'
	| 'not' | 'notin' | 'object' | 'of' | 'or' | 'out' | 'proc' | 'ptr' | 'raise' | 'ref' | 'return' | 'shl'
	| 'shr' | 'static' | 'template' | 'try' | 'tuple' | 'type' | 'using' | 'var' | 'when' | 'while' | 'xor'
	| 'yield';
IDENTIFIER: [\p{L}_] [\p{L}\p{N}_]*;
INDENT: {getCharPositionInLine() == 0}? [ \t]+;
WS: [ \t]+ | [\r\n]+;
PUNCTUATION: .;
