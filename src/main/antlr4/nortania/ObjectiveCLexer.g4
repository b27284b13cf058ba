lexer grammar ObjectiveCLexer;

tokens { PREPROCESSOR, STRING, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT }

PREPROCESSOR: '#' [ \t]* [a-z]+ ('\\' '\r'? '\n' | ~[\r\n])*;
LINE_COMMENT: '//' ~[\r\n]*;
BLOCK_COMMENT: '/*' .*? '*/';
STRING: '@'? '"' ('\\' . | ~["\\\r\n])* '"' | '\'' ('\\' . | ~['\\\r\n])+ '\'';
NUMBER: ('0' [xX] [0-9a-fA-F]+ | [0-9]+ ('.' [0-9]*)? ([eE] [+-]? [0-9]+)? | '.' [0-9]+ ([eE] [+-]? [0-9]+)?)
	[uUlLfF]* | 'YES' | 'NO' | 'nil' | 'Nil' | 'NULL' | 'true' | 'false';
TYPE: 'void' | 'char' | 'short' | 'int' | 'long' | 'float' | 'double' | 'signed' | 'unsigned' | 'id'
	| 'BOOL' | 'SEL' | 'IMP' | 'Class' | 'instancetype' | ('NS' | 'CG' | 'UI' | 'CF') [A-Z] [a-zA-Z0-9_]*;
KEYWORD: 'auto' | 'break' | 'case' | 'const' | 'continue' | 'default' | 'do' | 'else' | 'enum' | 'extern'
	| 'for' | 'goto' | 'if' | 'inline' | 'register' | 'return' | 'sizeof' | 'static' | 'struct' | 'switch'
	| 'typedef' | 'union' | 'volatile' | 'while' | 'self' | 'super' | 'in' | 'out' | 'inout' | 'nonatomic'
	| 'atomic' | 'strong' | 'weak' | 'copy' | 'assign' | 'retain' | 'readonly' | 'readwrite' | 'nullable'
	| 'nonnull' | '__block' | '__weak' | '@' ('interface' | 'implementation' | 'end' | 'property'
	| 'synthesize' | 'dynamic' | 'protocol' | 'class' | 'selector' | 'encode' | 'try' | 'catch' | 'finally'
	| 'throw' | 'autoreleasepool' | 'optional' | 'required' | 'public' | 'private' | 'protected'
	| 'package' | 'import' | 'synchronized');
IDENTIFIER: [a-zA-Z_$] [a-zA-Z0-9_$]*;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;
