lexer grammar ScalaLexer;

tokens { STRING, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT }

LINE_COMMENT: '//' ~[\r\n]*;
BLOCK_COMMENT: '/*' (BLOCK_COMMENT | .)*? '*/';
STRING: Ident? ('"""' .*? '"""' '"'* | '"' ('\\' . | ~["\\\r\n])* '"') | '\'' ('\\' . | ~['\\\r\n])+ '\'';
NUMBER: ('0' [xX] [0-9a-fA-F_]+ | [0-9] [0-9_]* ('.' [0-9] [0-9_]*)? ([eE] [+-]? [0-9]+)?) [lLfFdD]?
	| 'true' | 'false' | 'null';
TYPE: 'Int' | 'Long' | 'Short' | 'Byte' | 'Char' | 'Float' | 'Double' | 'Boolean' | 'Unit' | 'String'
	| 'Any' | 'AnyRef' | 'AnyVal' | 'Nothing' | 'Null' | 'Option' | 'List' | 'Seq' | 'Map' | 'Set' | 'Array'
	| 'Vector' | 'Future' | 'Either';
KEYWORD: 'abstract' | 'case' | 'catch' | 'class' | 'def' | 'do' | 'else' | 'enum' | 'export' | 'extends'
	| 'final' | 'finally' | 'for' | 'forSome' | 'given' | 'if' | 'implicit' | 'import' | 'lazy' | 'match'
	| 'new' | 'object' | 'override' | 'package' | 'private' | 'protected' | 'return' | 'sealed' | 'super'
	| 'then' | 'this' | 'throw' | 'trait' | 'try' | 'type' | 'using' | 'val' | 'var' | 'while' | 'with'
	| 'yield';
IDENTIFIER: Ident;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;

fragment Ident: [\p{L}_$] [\p{L}\p{N}_$]*;
