lexer grammar PerlLexer;

tokens { SHEBANG, LINE_COMMENT, POD, STRING, NUMBER, PUNCTUATION, KEYWORD, IDENTIFIER, WS }

SHEBANG: {getLine() == 1 && getCharPositionInLine() == 0}? '#!' ~[\r\n]*;
LINE_COMMENT: '#' ~[\r\n]*;
POD: {getCharPositionInLine() == 0}? ('=' [a-zA-Z] .*? '\n=cut' ~[\r\n]* | ('__END__' | '__DATA__') [\u0000-\u{10FFFF}]*);
STRING: '\'' ('\\' . | ~['\\])* '\'' | '"' ('\\' . | ~["\\])* '"' | '`' ('\\' . | ~[`\\])* '`'
	| ('q' | 'qq' | 'qw' | 'qx' | 'qr' | 'm') Delimited [a-z]*
	| ('s' | 'tr' | 'y') ('/' Slashed '/' Slashed '/' | '{' ~[}]* '}' [ \t]* '{' ~[}]* '}') [a-z]*;
NUMBER: '0' [xX] [0-9a-fA-F_]+ | '0' [bB] [01_]+ | [0-9] [0-9_]* ('.' [0-9_]+)? ([eE] [+-]? [0-9]+)?;
KEYWORD: 'my' | 'our' | 'local' | 'state' | 'sub' | 'if' | 'elsif' | 'else' | 'unless' | 'while' | 'until'
	| 'for' | 'foreach' | 'do' | 'last' | 'next' | 'redo' | 'return' | 'use' | 'no' | 'require'
	| 'package' | 'BEGIN' | 'END' | 'and' | 'or' | 'not' | 'eq' | 'ne' | 'lt' | 'gt' | 'le' | 'ge' | 'cmp'
	| 'defined' | 'undef' | 'eval' | 'die' | 'wantarray';
IDENTIFIER: ([$@%] '$'* | '$#')? Ident ('::' Ident)* | '$' [_0-9!@/\\,;.&+^];
WS: [ \t\r\n\f]+;
PUNCTUATION: .;

fragment Ident: [a-zA-Z_] [a-zA-Z0-9_]*;
fragment Slashed: ('\\' . | ~[/\\])*;
fragment Delimited: '{' ~[}]* '}' | '(' ~[)]* ')' | '[' ~[\]]* ']' | '<' ~[>]* '>' | '/' Slashed '/'
	| '|' ~[|]* '|' | '!' ~[!]* '!';
