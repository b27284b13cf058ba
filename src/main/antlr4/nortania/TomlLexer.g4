lexer grammar TomlLexer;

tokens {
	COMMENT, WS, LITERAL_STRING, MULTILINE_LITERAL_STRING, VALUE, KEY, PUNCTUATION, NEWLINE, BASIC_STRING,
	MULTILINE_BASIC_STRING, ESCAPE, INVALID
}

COMMENT: '#' ~[\r\n]*;
WS: [ \t]+;
MULTILINE_LITERAL_STRING: '\'\'\'' .*? '\'\'\'' '\''? '\''?;
LITERAL_STRING: '\'' ~['\r\n]* '\'';
VALUE: 'true' | 'false' | [+-]? ('inf' | 'nan')
	| '0x' [0-9a-fA-F_]+ | '0o' [0-7_]+ | '0b' [01_]+ | [+-]? [0-9] [0-9_]* ('.' [0-9_]+)? ([eE] [+-]? [0-9_]+)?
	| Digit Digit Digit Digit '-' Digit Digit '-' Digit Digit ([Tt ] Time)? | Time;
KEY: [A-Za-z0-9_-]+;
PUNCTUATION: [=.,[\]{}];
NEWLINE: '\r'? '\n';
MULTILINE_START: ["] ["] ["] -> type(MULTILINE_BASIC_STRING), pushMode(MULTILINE);
BASIC_START: ["] -> type(BASIC_STRING), pushMode(BASIC);
INVALID: .;

fragment Digit: [0-9];
fragment Hex: [0-9a-fA-F];
fragment Time: Digit Digit ':' Digit Digit ':' Digit Digit ('.' Digit+)? ('Z' | 'z' | [+-] Digit Digit ':' Digit Digit)?;
fragment Escape: '\\' ([btnfr"\\] | 'u' Hex Hex Hex Hex | 'U' Hex Hex Hex Hex Hex Hex Hex Hex);

mode BASIC;
BASIC_STRING: ~["\\\r\n]+;
ESCAPE: Escape;
BAD_ESCAPE: '\\' . -> type(INVALID);
BASIC_END: ["] -> type(BASIC_STRING), popMode;
BASIC_NEWLINE: ('\r'? '\n') -> type(NEWLINE), popMode;

mode MULTILINE;
MULTILINE_BASIC_STRING: ~["\\]+ | '"';
MULTILINE_ESCAPE: (Escape | '\\' [ \t]* '\r'? '\n') -> type(ESCAPE);
MULTILINE_BAD_ESCAPE: '\\' . -> type(INVALID);
MULTILINE_END: '"""' '"'? '"'? -> type(MULTILINE_BASIC_STRING), popMode;
