lexer grammar MarkdownLexer;

tokens {
	FENCE_START, HEADING, SPECIAL, LIST_MARKER, HTML_COMMENT, CODE_SPAN, LINK, STRONG_EMPHASIS_STAR,
	STRONG_EMPHASIS_UNDERSCORE, STRONG_STAR, STRONG_UNDERSCORE, EMPHASIS_STAR, EMPHASIS_UNDERSCORE,
	STRIKETHROUGH, HIGHLIGHT, SUPERSCRIPT, SUBSCRIPT, INDENTED_CODE, ESCAPE, TEXT, COMMENT, HTML_STYLE, WS,
	CODE_LINE, DESTINATION, DESTINATION_WS, REFERENCE, CLOSE, DOUBLE_QUOTED_TITLE, DESTINATION_ESCAPE,
	TITLE, FENCE_END, OTHER
}

FENCE_START: {getCharPositionInLine() == 0}? ' '? ' '? ' '? ('```' | '~~~') ~[\r\n]* -> pushMode(FENCED);
HEADING: {getCharPositionInLine() == 0}? ('#'+ [ \t] ~[\r\n]* | '='+ [ \t]*);
SPECIAL: {getCharPositionInLine() == 0}? (' '? ' '? ' '? '>' ([ \t]? '>')*
	| '-' [ \t]* '-' [ \t]* '-' [\- \t]* | '*' [ \t]* '*' [ \t]* '*' [* \t]* | '_' [ \t]* '_' [ \t]* '_' [_ \t]*);
LIST_MARKER: {getCharPositionInLine() == 0}? [ \t]* ([\-*+] | [0-9]+ [.)]) [ \t]+ ('[' [ xX] ']' [ \t]+)?;
HTML_COMMENT: '<!--' .*? '-->';
CODE_SPAN: '`' ~[`\r\n]+ '`' | '``' ~[\r\n]+? '``';
LINK: '!'? '[' LinkText ']' | '<' [a-zA-Z]+ ':' ~[ \t\r\n<>]+ '>' | 'http' 's'? '://' ~[ \t\r\n<>()[\]]+;
INLINE_LINK: '!'? '[' LinkText '](' -> type(LINK), pushMode(TARGET);
REFERENCE_LINK: '!'? '[' LinkText '][' -> type(LINK), pushMode(LABEL);
LINK_DEFINITION: {getCharPositionInLine() == 0}? ' '? ' '? ' '? '[' LinkText ']:' -> type(LINK), pushMode(TARGET);
STRONG_EMPHASIS_STAR: '***' ~[* \t\r\n] ~[*\r\n]* '***';
STRONG_EMPHASIS_UNDERSCORE: '___' ~[_ \t\r\n] ~[_\r\n]* '___';
STRONG_STAR: '**' ~[* \t\r\n] ~[*\r\n]* '**';
STRONG_UNDERSCORE: '__' ~[_ \t\r\n] ~[_\r\n]* '__';
EMPHASIS_STAR: '*' ~[* \t\r\n] ~[*\r\n]* '*';
EMPHASIS_UNDERSCORE: '_' ~[_ \t\r\n] ~[_\r\n]* '_';
STRIKETHROUGH: '~~' ~[~ \t\r\n] ~[~\r\n]* '~~';
HIGHLIGHT: '==' ~[= \t\r\n] ~[=\r\n]* '==';
SUPERSCRIPT: '^' ~[^ \t\r\n]+ '^';
SUBSCRIPT: '~' ~[~ \t\r\n]+ '~';
INDENTED_CODE: {getCharPositionInLine() == 0}? ('    ' | '\t') [ \t]* ~[\-*+0-9 \t\r\n] ~[\r\n]*;
ESCAPE: '\\' [!-/:-@\u005B-\u0060{-~];
TEXT: [\p{L}\p{N}]+ ('_'+ [\p{L}\p{N}]+)*;
COMMENT: {getCharPositionInLine() == 0}? '[' LinkText ']:' [ \t]+ '#' ~[\r\n]*;
HTML_STYLE: '<b>' ~[\r\n]*? '</b>' | '<i>' ~[\r\n]*? '</i>' | '<em>' ~[\r\n]*? '</em>'
	| '<strong>' ~[\r\n]*? '</strong>' | '<u>' ~[\r\n]*? '</u>' | '<mark>' ~[\r\n]*? '</mark>'
	| '<kbd>' ~[\r\n]*? '</kbd>' | '<sup>' ~[\r\n]*? '</sup>' | '<sub>' ~[\r\n]*? '</sub>';
WS: [ \t]+ | '\r'? '\n';
OTHER: .;

fragment LinkText: ~[\]\r\n]*;

mode FENCED;
FENCE_END: {getCharPositionInLine() == 0}? ' '? ' '? ' '? ('```' '`'* | '~~~' '~'*) [ \t]* -> popMode;
CODE_LINE: ~[\r\n]+;
FENCED_NEWLINE: ('\r'? '\n') -> type(WS);

mode TARGET;
DESTINATION: ~[ \t\r\n()"'\\]+;
DESTINATION_WS: [ \t]+;
CLOSE: ')' -> popMode;
DOUBLE_QUOTED_TITLE: '"' ('\\' . | ~["\\\r\n])* '"';
DESTINATION_ESCAPE: '\\' .;
TITLE: '\'' ('\\' . | ~['\\\r\n])* '\'' | '(' ~[()\r\n]* ')';
TARGET_NEWLINE: ('\r'? '\n') -> type(WS), popMode;
TARGET_OTHER: . -> type(DESTINATION);

mode LABEL;
REFERENCE: ~[\]\r\n]+;
REFERENCE_END: [\]] -> type(CLOSE), popMode;
LABEL_NEWLINE: ('\r'? '\n') -> type(WS), popMode;
