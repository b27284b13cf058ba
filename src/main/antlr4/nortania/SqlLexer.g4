lexer grammar SqlLexer;

options { caseInsensitive = true; }

tokens { HINT, STRING, NUMBER, PUNCTUATION, KEYWORD, IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT }

HINT: '/*' [+!] .*? '*/';
BLOCK_COMMENT: '/*' .*? '*/';
LINE_COMMENT: ('--' | '#') ~[\r\n]*;
STRING: [nex]? '\'' (~['] | '\'\'')* '\'' | '$$' .*? '$$';
NUMBER: '0x' [0-9a-f]+ | ([0-9]+ ('.' [0-9]*)? | '.' [0-9]+) ('e' [+-]? [0-9]+)? | 'true' | 'false' | 'null';
KEYWORD: 'add' | 'all' | 'alter' | 'and' | 'any' | 'as' | 'asc' | 'begin' | 'between' | 'by' | 'case'
	| 'cast' | 'check' | 'column' | 'commit' | 'constraint' | 'create' | 'cross' | 'database' | 'default'
	| 'delete' | 'desc' | 'distinct' | 'drop' | 'else' | 'end' | 'exists' | 'foreign' | 'from' | 'full'
	| 'grant' | 'group' | 'having' | 'if' | 'in' | 'index' | 'inner' | 'insert' | 'intersect' | 'into'
	| 'is' | 'join' | 'key' | 'left' | 'like' | 'limit' | 'not' | 'offset' | 'on' | 'or' | 'order'
	| 'outer' | 'primary' | 'references' | 'replace' | 'returning' | 'revoke' | 'right' | 'rollback'
	| 'select' | 'set' | 'table' | 'then' | 'transaction' | 'trigger' | 'truncate' | 'union' | 'unique'
	| 'update' | 'using' | 'values' | 'view' | 'when' | 'where' | 'with' | 'int' | 'integer' | 'bigint'
	| 'smallint' | 'decimal' | 'numeric' | 'real' | 'float' | 'double' | 'char' | 'varchar' | 'text'
	| 'date' | 'time' | 'timestamp' | 'boolean' | 'blob';
IDENTIFIER: [a-z_] [a-z0-9_$]* | '"' (~'"' | '""')* '"' | '`' ~'`'* '`' | [@:] '@'? [a-z_] [a-z0-9_]*;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;
