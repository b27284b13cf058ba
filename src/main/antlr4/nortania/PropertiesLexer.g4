lexer grammar PropertiesLexer;

tokens { COMMENT, WS, KEY, SEPARATOR, KEY_WS, MALFORMED_ESCAPE, VALUE, VALUE_WS, VALUE_END }

COMMENT: [#!] ~[\r\n]*;
WS: [ \t\f\r\n]+;
KEY: (Escape | ~[ \t\f\r\n:=\\])+ -> mode(AFTER_KEY);
KEY_MALFORMED: Malformed -> type(MALFORMED_ESCAPE);
KEY_OTHER: . -> type(KEY);

fragment Hex: [0-9a-fA-F];
fragment Escape: '\\' ('u' Hex Hex Hex Hex | '\r\n' | ~[u]);
fragment Malformed: '\\u' Hex? Hex? Hex?;

mode AFTER_KEY;
KEY_WS: [ \t\f]+;
SEPARATOR: [=:] -> mode(VALUE_MODE);
KEY_END: ('\r'? '\n') -> type(VALUE_END), mode(DEFAULT_MODE);
AFTER_KEY_MALFORMED: Malformed -> type(MALFORMED_ESCAPE), mode(VALUE_MODE);
IMPLICIT_VALUE: (Escape | ~[ \t\f\r\n:=\\]) (Escape | ~[\r\n\\])* -> type(VALUE), mode(VALUE_MODE);
AFTER_KEY_OTHER: . -> type(VALUE), mode(VALUE_MODE);

mode VALUE_MODE;
VALUE_WS: [ \t\f]+;
VALUE: (Escape | ~[ \t\f\r\n\\]) (Escape | ~[\r\n\\])*;
VALUE_END: ('\r'? '\n') -> mode(DEFAULT_MODE);
VALUE_MALFORMED: Malformed -> type(MALFORMED_ESCAPE);
VALUE_OTHER: . -> type(VALUE);
