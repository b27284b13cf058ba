lexer grammar SwiftLexer;

tokens {
	STRING, NUMBER, PUNCTUATION, IDENTIFIER, TYPE, KEYWORD, SPECIAL_IDENTIFIER, WS, LINE_COMMENT, BLOCK_COMMENT
}

LINE_COMMENT: '//' ~[\r\n]*;
BLOCK_COMMENT: '/*' (BLOCK_COMMENT | .)*? '*/';
STRING: '"""' .*? '"""' | '"' ('\\' . | ~["\\\r\n])* '"' | '#"' .*? '"#';
NUMBER: '0' [xX] [0-9a-fA-F_]+ | '0' [oO] [0-7_]+ | '0' [bB] [01_]+
	| [0-9] [0-9_]* ('.' [0-9] [0-9_]*)? ([eE] [+-]? [0-9]+)? | 'true' | 'false' | 'nil';
TYPE: 'Int' | 'Int8' | 'Int16' | 'Int32' | 'Int64' | 'UInt' | 'UInt8' | 'UInt16' | 'UInt32' | 'UInt64'
	| 'Float' | 'Double' | 'Bool' | 'String' | 'Character' | 'Void' | 'Any' | 'AnyObject' | 'Array'
	| 'Dictionary' | 'Set' | 'Optional' | 'Self' | 'Never' | 'Error' | 'Data' | 'URL';
KEYWORD: 'associatedtype' | 'class' | 'deinit' | 'enum' | 'extension' | 'fileprivate' | 'func' | 'import'
	| 'init' | 'inout' | 'internal' | 'let' | 'open' | 'operator' | 'private' | 'protocol' | 'public'
	| 'static' | 'struct' | 'subscript' | 'typealias' | 'var' | 'break' | 'case' | 'continue' | 'default'
	| 'defer' | 'do' | 'else' | 'fallthrough' | 'for' | 'guard' | 'if' | 'in' | 'repeat' | 'return'
	| 'switch' | 'where' | 'while' | 'as' | 'catch' | 'is' | 'rethrows' | 'super' | 'self' | 'throw'
	| 'throws' | 'try' | 'async' | 'await' | 'some' | 'override' | 'mutating' | 'final' | 'lazy' | 'weak'
	| 'convenience' | 'required' | [#@] [a-zA-Z]+;
SPECIAL_IDENTIFIER: '`' ~[`\r\n]+ '`' | '$' [a-zA-Z0-9_]+;
IDENTIFIER: [\p{L}_] [\p{L}\p{N}_]*;
WS: [ \t\r\n\f]+;
PUNCTUATION: .;
