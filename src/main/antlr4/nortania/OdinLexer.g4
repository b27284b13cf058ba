lexer grammar OdinLexer;

tokens { STRING, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT }

LINE_COMMENT: '//' ~[\r\n]*;
BLOCK_COMMENT: '/*' (BLOCK_COMMENT | .)*? '*/';
STRING: '"' ('\\' . | ~["\\\r\n])* '"' | '`' ~[`]* '`' | '\'' ('\\' . | ~['\\\r\n])+ '\'';
NUMBER: ('0' [xX] [0-9a-fA-F_]+ | '0' [oO] [0-7_]+ | '0' [bB] [01_]+
	| [0-9] [0-9_]* ('.' [0-9] [0-9_]*)? ([eE] [+-]? [0-9]+)?) 'i'? | 'true' | 'false' | 'nil';
TYPE: 'bool' | 'b8' | 'b16' | 'b32' | 'b64' | 'int' | 'i8' | 'i16' | 'i32' | 'i64' | 'i128' | 'uint' | 'u8'
	| 'u16' | 'u32' | 'u64' | 'u128' | 'uintptr' | 'f16' | 'f32' | 'f64' | 'complex64' | 'complex128'
	| 'quaternion128' | 'quaternion256' | 'rune' | 'string' | 'cstring' | 'rawptr' | 'typeid' | 'any';
KEYWORD: 'asm' | 'auto_cast' | 'bit_set' | 'break' | 'case' | 'cast' | 'context' | 'continue' | 'defer'
	| 'distinct' | 'do' | 'dynamic' | 'else' | 'enum' | 'fallthrough' | 'for' | 'foreign' | 'if' | 'import'
	| 'in' | 'map' | 'matrix' | 'not_in' | 'or_else' | 'or_return' | 'package' | 'proc' | 'return'
	| 'struct' | 'switch' | 'transmute' | 'union' | 'using' | 'when' | 'where' | '#' [a-z_]+;
IDENTIFIER: [\p{L}_] [\p{L}\p{N}_]*;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;
