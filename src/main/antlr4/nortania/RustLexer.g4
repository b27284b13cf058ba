lexer grammar RustLexer;

tokens { ATTRIBUTE, STRING, NUMBER, PUNCTUATION, TYPE, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT }

ATTRIBUTE: '#' '!'? '[' ~[\]]* ']' | {getLine() == 1 && getCharPositionInLine() == 0}? '#!' ~[[\r\n] ~[\r\n]*;
LINE_COMMENT: '//' ~[\r\n]*;
BLOCK_COMMENT: '/*' (BLOCK_COMMENT | .)*? '*/';
STRING: 'b'? '"' ('\\' . | ~["\\])* '"' | 'b'? 'r' ('"' .*? '"' | '#"' .*? '"#' | '##"' .*? '"##')
	| 'b'? '\'' ('\\' ('u{' [0-9a-fA-F]+ '}' | .) | ~['\\\r\n]) '\'';
NUMBER: ('0' [xX] [0-9a-fA-F_]+ | '0' [oO] [0-7_]+ | '0' [bB] [01_]+
	| [0-9] [0-9_]* ('.' [0-9] [0-9_]*)? ([eE] [+-]? [0-9]+)?) ([iuf] [0-9]+ | 'usize' | 'isize')?
	| 'true' | 'false';
TYPE: 'i8' | 'i16' | 'i32' | 'i64' | 'i128' | 'isize' | 'u8' | 'u16' | 'u32' | 'u64' | 'u128' | 'usize'
	| 'f32' | 'f64' | 'bool' | 'char' | 'str' | 'String' | 'Vec' | 'Option' | 'Result' | 'Box' | 'Self'
	| 'HashMap' | '\'' [a-zA-Z_] [a-zA-Z0-9_]*;
KEYWORD: 'as' | 'async' | 'await' | 'break' | 'const' | 'continue' | 'crate' | 'dyn' | 'else' | 'enum'
	| 'extern' | 'fn' | 'for' | 'if' | 'impl' | 'in' | 'let' | 'loop' | 'match' | 'mod' | 'move' | 'mut'
	| 'pub' | 'ref' | 'return' | 'self' | 'static' | 'struct' | 'super' | 'trait' | 'type' | 'unsafe'
	| 'use' | 'where' | 'while' | 'macro_rules';
IDENTIFIER: [\p{L}_] [\p{L}\p{N}_]*;
WS: [ \t\r\n\f]+ -> skip;
PUNCTUATION: .;
