lexer grammar PhpLexer;

options { caseInsensitive = true; }

tokens {
	PHP_OPEN, HTML_COMMENT, DECLARATION, TAG_OPEN, TEXT, WS, ENTITY, END_TAG_OPEN, TAG_NAME, TAG_WS, TAG_CLOSE,
	ATTRIBUTE_NAME, EQUALS, TAG_NEWLINE, EMPTY_TAG_CLOSE, DOUBLE_QUOTED_VALUE, VALUE, TAG_ERROR, PHP_CLOSE,
	HTML_OTHER, PHP_CODE, LINE_COMMENT, BLOCK_COMMENT, STRING, LITERAL, KEYWORD, IDENTIFIER, PHP_WS
}

PHP_OPEN: '<?' ('php' | '=')? -> pushMode(PHP);
HTML_COMMENT: '<!--' .*? '-->';
DECLARATION: '<!' ~[>]* '>' | '<![CDATA[' .*? ']]>';
TAG_OPEN: '<' {Character.isLetter(_input.LA(1))}? -> pushMode(TAG_START);
END_TAG_OPEN: '</' {Character.isLetter(_input.LA(1))}? -> pushMode(TAG_START);
TEXT: ~[<& \t\r\n]+;
WS: [ \t\r\n]+;
ENTITY: '&' ('#' [0-9]+ | '#x' [0-9a-f]+ | [a-z0-9]+) ';';
HTML_OTHER: .;

mode TAG_START;
TAG_NAME: [a-z] [a-z0-9:._-]* -> mode(TAG);

mode TAG;
TAG_CLOSE: '>' -> popMode;
EMPTY_TAG_CLOSE: '/>' -> popMode;
TAG_WS: [ \t]+;
TAG_NEWLINE: [\r\n]+;
EQUALS: '=';
VALUE: '\'' ~[']* '\'' | {_input.LA(-1) == '='}? ~[ \t\r\n"'<>=`]+;
ATTRIBUTE_NAME: ~[ \t\r\n"'<>/=]+;
VALUE_START: ["] -> type(DOUBLE_QUOTED_VALUE), pushMode(DOUBLE_QUOTED);
TAG_PHP_OPEN: ('<?' ('php' | '=')?) -> type(PHP_OPEN), pushMode(PHP);
TAG_ERROR: .;

mode DOUBLE_QUOTED;
DOUBLE_QUOTED_VALUE: ~["<]+ | '<';
VALUE_PHP_OPEN: ('<?' ('php' | '=')?) -> type(PHP_OPEN), pushMode(PHP);
VALUE_END: ["] -> type(DOUBLE_QUOTED_VALUE), popMode;

mode PHP;
PHP_CLOSE: '?>' -> popMode;
LINE_COMMENT: ('//' | '#' {_input.LA(1) != '['}?) (~[\r\n?] | '?' {_input.LA(1) != '>'}?)*;
BLOCK_COMMENT: '/*' .*? '*/';
STRING: '\'' ('\\' . | ~['\\])* '\'' | '"' ('\\' . | ~["\\])* '"' | '`' ~[`]* '`';
LITERAL: '0x' [0-9a-f_]+ | '0b' [01_]+ | ([0-9] [0-9_]* ('.' [0-9_]*)? | '.' [0-9]+) ('e' [+-]? [0-9]+)?
	| 'true' | 'false' | 'null';
KEYWORD: 'abstract' | 'and' | 'array' | 'as' | 'break' | 'callable' | 'case' | 'catch' | 'class' | 'clone'
	| 'const' | 'continue' | 'declare' | 'default' | 'do' | 'echo' | 'else' | 'elseif' | 'empty'
	| 'enddeclare' | 'endfor' | 'endforeach' | 'endif' | 'endswitch' | 'endwhile' | 'enum' | 'extends'
	| 'final' | 'finally' | 'fn' | 'for' | 'foreach' | 'function' | 'global' | 'goto' | 'if' | 'implements'
	| 'include' | 'include_once' | 'instanceof' | 'insteadof' | 'interface' | 'isset' | 'list' | 'match'
	| 'namespace' | 'new' | 'or' | 'print' | 'private' | 'protected' | 'public' | 'readonly' | 'require'
	| 'require_once' | 'return' | 'static' | 'switch' | 'throw' | 'trait' | 'try' | 'unset' | 'use' | 'var'
	| 'while' | 'xor' | 'yield' | 'int' | 'float' | 'bool' | 'string' | 'void' | 'mixed' | 'never'
	| 'iterable' | 'object' | 'self' | 'parent';
IDENTIFIER: '$'* [a-z_\u0080-\uFFFF] [a-z0-9_\u0080-\uFFFF]*;
PHP_WS: [ \t\r\n]+;
PHP_CODE: .;
