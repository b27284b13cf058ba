lexer grammar LuaLexer;

tokens { STRING, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT }

BLOCK_COMMENT: '--' LongBracket;
LINE_COMMENT: '--' ~[\r\n]*;
STRING: '"' ('\\' . | ~["\\\r\n])* '"' | '\'' ('\\' . | ~['\\\r\n])* '\'' | LongBracket;
NUMBER: '0' [xX] [0-9a-fA-F]+ ('.' [0-9a-fA-F]*)? ([pP] [+-]? [0-9]+)?
	| ([0-9]+ ('.' [0-9]*)? | '.' [0-9]+) ([eE] [+-]? [0-9]+)?
	| 'true' | 'false' | 'nil';
TYPE: 'integer' | 'uinteger' | 'number' | 'string' | 'boolean' | 'byte' | 'isize' | 'usize' | 'int8'
	| 'int16' | 'int32' | 'int64' | 'uint8' | 'uint16' | 'uint32' | 'uint64' | 'float32' | 'float64'
	| 'cstring' | 'pointer' | 'auto' | 'void' | 'any' | 'niltype' | 'type';
KEYWORD: 'and' | 'break' | 'do' | 'else' | 'elseif' | 'end' | 'for' | 'function' | 'goto' | 'if' | 'in'
	| 'local' | 'not' | 'or' | 'repeat' | 'return' | 'then' | 'until' | 'while' | 'global' | 'switch'
	| 'case' | 'defer' | 'continue' | 'fallthrough' | 'record' | 'union' | 'enum';
IDENTIFIER: [\p{L}_] [\p{L}\p{N}_]*;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;

fragment LongBracket: '[[' .*? ']]' | '[=[' .*? ']=]' | '[==[' .*? ']==]';
