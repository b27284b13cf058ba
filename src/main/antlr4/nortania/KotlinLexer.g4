lexer grammar KotlinLexer;

tokens {
	STRING, NUMBER, PUNCTUATION, IDENTIFIER, TYPE, KEYWORD, ANNOTATION, LABEL, QUOTED_IDENTIFIER, WS,
	LINE_COMMENT, BLOCK_COMMENT
}

LINE_COMMENT: '//' ~[\r\n]*;
BLOCK_COMMENT: '/*' (BLOCK_COMMENT | .)*? '*/';
STRING: '"""' .*? '"""' '"'* | '"' ('\\' . | ~["\\\r\n])* '"' | '\'' ('\\' . | ~['\\\r\n])+ '\'';
NUMBER: ('0' [xX] [0-9a-fA-F_]+ | '0' [bB] [01_]+ | [0-9] [0-9_]* ('.' [0-9] [0-9_]*)? ([eE] [+-]? [0-9]+)?) [uU]? [fFL]?
	| 'true' | 'false' | 'null';
JUMP: ('return' | 'break' | 'continue' | 'this' | 'super') {_input.LA(1) == '@'}? -> type(KEYWORD), pushMode(JUMP_TARGET);
KEYWORD: 'package' | 'import' | 'class' | 'interface' | 'fun' | 'val' | 'var' | 'object' | 'typealias'
	| 'constructor' | 'init' | 'companion' | 'this' | 'super' | 'if' | 'else' | 'when' | 'try' | 'catch'
	| 'finally' | 'for' | 'do' | 'while' | 'throw' | 'return' | 'continue' | 'break' | 'as' | 'is' | 'in'
	| 'out' | 'by' | 'get' | 'set' | 'where' | 'abstract' | 'final' | 'open' | 'override' | 'private'
	| 'protected' | 'public' | 'internal' | 'data' | 'sealed' | 'enum' | 'annotation' | 'inner' | 'lateinit'
	| 'const' | 'suspend' | 'inline' | 'noinline' | 'crossinline' | 'reified' | 'tailrec' | 'operator'
	| 'infix' | 'external' | 'vararg' | 'expect' | 'actual' | 'value';
TYPE: 'Any' | 'Unit' | 'Nothing' | 'Boolean' | 'Byte' | 'Short' | 'Int' | 'Long' | 'Float' | 'Double'
	| 'Char' | 'String' | 'Array' | 'List' | 'MutableList' | 'Map' | 'MutableMap' | 'Set' | 'MutableSet'
	| 'Pair' | 'Sequence' | 'UByte' | 'UShort' | 'UInt' | 'ULong';
ANNOTATION: '@' Ident (':' Ident)? ('.' Ident)*;
LABEL: Ident {_input.LA(1) == '@'}?;
IDENTIFIER: Ident;
QUOTED_IDENTIFIER: '`' ~[`\r\n]+ '`';
WS: [ \t\r\n\f]+;
PUNCTUATION: .;

fragment Ident: [\p{L}_] [\p{L}\p{N}_]*;

mode JUMP_TARGET;
TARGET: '@' Ident -> type(LABEL), popMode;
TARGET_OTHER: . -> type(PUNCTUATION), popMode;
