lexer grammar PascalLexer;

options { caseInsensitive = true; }

tokens { STRING, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT }

LINE_COMMENT: '//' ~[\r\n]*;
BLOCK_COMMENT: '{' .*? '}' | '(*' .*? '*)';
STRING: ('\'' ~['\r\n]* '\'' | '#' ('$' [0-9a-f]+ | [0-9]+))+;
NUMBER: '$' [0-9a-f]+ | '%' [01]+ | '&' [0-7]+ | [0-9]+ ('.' [0-9]+)? ('e' [+-]? [0-9]+)?
	| 'true' | 'false' | 'nil';
TYPE: 'integer' | 'cardinal' | 'shortint' | 'smallint' | 'longint' | 'int64' | 'byte' | 'word' | 'longword'
	| 'qword' | 'real' | 'single' | 'double' | 'extended' | 'currency' | 'boolean' | 'char' | 'widechar'
	| 'ansichar' | 'string' | 'ansistring' | 'widestring' | 'shortstring' | 'pchar' | 'pointer'
	| 'variant' | 'text';
KEYWORD: 'and' | 'array' | 'as' | 'asm' | 'begin' | 'case' | 'class' | 'const' | 'constructor'
	| 'destructor' | 'div' | 'do' | 'downto' | 'else' | 'end' | 'except' | 'exports' | 'file'
	| 'finalization' | 'finally' | 'for' | 'function' | 'goto' | 'if' | 'implementation' | 'in'
	| 'inherited' | 'initialization' | 'inline' | 'interface' | 'is' | 'label' | 'library' | 'mod' | 'not'
	| 'object' | 'of' | 'on' | 'operator' | 'or' | 'out' | 'packed' | 'procedure' | 'program' | 'property'
	| 'raise' | 'record' | 'repeat' | 'resourcestring' | 'set' | 'shl' | 'shr' | 'then' | 'threadvar'
	| 'to' | 'try' | 'type' | 'unit' | 'until' | 'uses' | 'var' | 'while' | 'with' | 'xor' | 'private'
	| 'protected' | 'public' | 'published' | 'override' | 'virtual' | 'abstract' | 'overload';
IDENTIFIER: '&'? [a-z_] [a-z0-9_]*;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;
