lexer grammar ShellScriptLexer;

tokens {
	SHEBANG, COMMENT, BACKTICK, KEYWORD, ESCAPE, VARIABLE, SPECIAL_VARIABLE, SINGLE_QUOTED, DOUBLE_QUOTE,
	ANSI_C_STRING, LOCALIZED_QUOTE, UNTERMINATED_QUOTE, OPERATOR, SUB_UNTERMINATED_QUOTE, NUMBER, REDIRECTION,
	WORD, WS, NEWLINE, COMMAND_SUBSTITUTION, PARAMETER_EXPANSION, ARITHMETIC_EXPANSION, HEREDOC, SUB_CLOSE,
	SUB_OPEN_PAREN, SUB_WORD, SUB_NUMBER, SUB_VARIABLE, SUB_ESCAPE, SUB_SINGLE_QUOTED, SUB_DOUBLE_QUOTE,
	SUB_COMMAND_SUBSTITUTION, SUB_PARAMETER_EXPANSION, QUOTED_TEXT, QUOTE_END, HEREDOC_TEXT, HEREDOC_END,
	RAW_HEREDOC_TEXT, RAW_HEREDOC_END, QUOTED_VARIABLE, PARAMETER_END, PARAMETER_WORD,
	PARAMETER_SINGLE_QUOTED, PARAMETER_DOUBLE_QUOTE, HEREDOC_VARIABLE, SUB_ANSI_C_STRING,
	SUB_LOCALIZED_QUOTE, PARAMETER_OPERATOR, ARITHMETIC_END, PARAMETER_NUMBER, ARITHMETIC_NAME, SUB_HEREDOC,
	ARITHMETIC_WS, ARITHMETIC_OPERATOR, PARAMETER_UNTERMINATED_QUOTE, BACKTICK_SINGLE_QUOTED,
	BACKTICK_DOUBLE_QUOTE, BACKTICK_UNTERMINATED_QUOTE, ARITHMETIC_OPEN_PAREN, ARITHMETIC_CLOSE_PAREN,
	ARITHMETIC_NUMBER, BACKTICK_WORD, BACKTICK_WS, BACKTICK_OPERATOR, BACKTICK_REDIRECTION, QUOTED_ESCAPE,
	BACKTICK_ANSI_C_STRING
}

@members {
	private String hereEnd;
	private boolean rawHere;

	private void startHeredoc() {
		String word = getText().replaceFirst("^<<-?[ \t]*", "");
		rawHere = word.charAt(0) == '\'' || word.charAt(0) == '"';
		hereEnd = rawHere ? word.substring(1, word.length() - 1) : word;
	}

	private void newline() {
		if (hereEnd != null) {
			pushMode(rawHere ? RAW_HEREDOC_MODE : HEREDOC_MODE);
		}
	}

	private boolean isHereEnd() {
		return getText().strip().equals(hereEnd);
	}
}

SHEBANG: {getLine() == 1 && getCharPositionInLine() == 0}? '#!' ~[\r\n]*;
COMMENT: '#' ~[\r\n]*;
BACKTICK: '`' -> pushMode(BACKTICK_MODE);
VARIABLE: '$' (Name | [0-9]) | Name {_input.LA(1) == '='}?;
KEYWORD: Keyword;
ESCAPE: '\\' .;
SPECIAL_VARIABLE: '$' [?#@*!$\-];
SINGLE_QUOTED: '\'' ~[']* '\'';
UNTERMINATED_QUOTE: '\'' ~[']*;
DOUBLE_QUOTE: '"' -> pushMode(QUOTED_MODE);
ANSI_C_STRING: '$\'' ('\\' . | ~['\\])* '\'';
LOCALIZED_QUOTE: '$"' -> pushMode(QUOTED_MODE);
ARITHMETIC_COMMAND: '(' '(' -> type(OPERATOR), pushMode(ARITHMETIC_MODE);
OPERATOR: Operator | [()];
NUMBER: Number;
HEREDOC: Heredoc {startHeredoc();};
REDIRECTION: Redirection;
WORD: Word;
WS: [ \t]+;
NEWLINE: '\r'? '\n' {newline();};
COMMAND_SUBSTITUTION: '$(' -> pushMode(SUBSHELL_MODE);
PARAMETER_EXPANSION: '${' -> pushMode(PARAMETER_MODE);
ARITHMETIC_EXPANSION: '$((' -> pushMode(ARITHMETIC_MODE);
OTHER: . -> type(WORD);

fragment Name: [a-zA-Z_] [a-zA-Z0-9_]*;
fragment Var: '$' (Name | [0-9] | [?#@*!$\-]);
fragment Keyword: 'if' | 'then' | 'else' | 'elif' | 'fi' | 'for' | 'in' | 'do' | 'done' | 'while' | 'until'
	| 'case' | 'esac' | 'function' | 'select' | 'time' | 'return' | 'exit' | 'break' | 'continue' | 'local'
	| 'export' | 'readonly' | 'declare' | 'typeset' | 'unset' | 'shift' | 'source' | 'eval' | 'exec' | 'set'
	| 'trap' | 'alias';
fragment Operator: '&&' | '||' | ';;' | ';&' | ';;&' | '|&' | '[[' | ']]' | [;&|!{}=];
fragment Redirection: [0-9]* ('>' '>'? | '<' '<'? | '<<<' | '>&' | '<&' | '&>' '>'? | '>|' | '<>') ([0-9]+ | '-')?;
fragment Heredoc: '<<' '-'? [ \t]* ('\'' ~['\r\n]+ '\'' | '"' ~["\r\n]+ '"' | Name);
fragment Word: ~[ \t\r\n|&;()<>'"`$\\#{}=] ~[ \t\r\n|&;()<>'"`$\\{}=]*;
fragment Number: [0-9]+ ('.' [0-9]+)?;

mode SUBSHELL_MODE;
SUB_CLOSE: ')' -> popMode;
SUB_OPEN_PAREN: '(' -> pushMode(SUBSHELL_MODE);
SUB_COMMENT: '#' ~[\r\n]* -> type(COMMENT);
SUB_BACKTICK: [`] -> type(BACKTICK), pushMode(BACKTICK_MODE);
SUB_VARIABLE: Var | Name {_input.LA(1) == '='}?;
SUB_KEYWORD: Keyword -> type(KEYWORD);
SUB_ESCAPE: '\\' .;
SUB_SINGLE_QUOTED: '\'' ~[']* '\'';
SUB_UNTERMINATED_QUOTE: '\'' ~[']*;
SUB_DOUBLE_QUOTE: '"' -> pushMode(QUOTED_MODE);
SUB_ANSI_C_STRING: '$\'' ('\\' . | ~['\\])* '\'';
SUB_LOCALIZED_QUOTE: '$"' -> pushMode(QUOTED_MODE);
SUB_OPERATOR: Operator -> type(OPERATOR);
SUB_NUMBER: Number;
SUB_HEREDOC: Heredoc {startHeredoc();};
SUB_REDIRECTION: Redirection -> type(REDIRECTION);
SUB_WORD: Word;
SUB_WS: [ \t]+ -> type(WS);
SUB_NEWLINE: ('\r'? '\n') {newline();} -> type(NEWLINE);
SUB_COMMAND_SUBSTITUTION: '$(' -> pushMode(SUBSHELL_MODE);
SUB_PARAMETER_EXPANSION: '${' -> pushMode(PARAMETER_MODE);
SUB_ARITHMETIC_EXPANSION: '$' '((' -> type(ARITHMETIC_EXPANSION), pushMode(ARITHMETIC_MODE);
SUB_OTHER: . -> type(SUB_WORD);

mode BACKTICK_MODE;
BACKTICK_END: [`] -> type(BACKTICK), popMode;
BACKTICK_COMMENT: '#' ~[\r\n`]* -> type(COMMENT);
BACKTICK_VARIABLE: Var -> type(VARIABLE);
BACKTICK_KEYWORD: Keyword -> type(KEYWORD);
BACKTICK_ESCAPE: '\\' . -> type(ESCAPE);
BACKTICK_SINGLE_QUOTED: '\'' ~[']* '\'';
BACKTICK_UNTERMINATED_QUOTE: '\'' ~[']*;
BACKTICK_DOUBLE_QUOTE: '"' -> pushMode(QUOTED_MODE);
BACKTICK_ANSI_C_STRING: '$\'' ('\\' . | ~['\\])* '\'';
BACKTICK_OPERATOR: Operator | [()];
BACKTICK_NUMBER: Number -> type(NUMBER);
BACKTICK_REDIRECTION: Redirection;
BACKTICK_WORD: Word;
BACKTICK_WS: [ \t]+;
BACKTICK_NEWLINE: ('\r'? '\n') -> type(NEWLINE);
BACKTICK_COMMAND_SUBSTITUTION: '$' '(' -> type(COMMAND_SUBSTITUTION), pushMode(SUBSHELL_MODE);
BACKTICK_PARAMETER_EXPANSION: '$' '{' -> type(PARAMETER_EXPANSION), pushMode(PARAMETER_MODE);
BACKTICK_OTHER: . -> type(BACKTICK_WORD);

mode QUOTED_MODE;
QUOTE_END: '"' -> popMode;
QUOTED_ESCAPE: '\\' [$`"\\\r\n];
QUOTED_VARIABLE: Var;
QUOTED_ARITHMETIC_EXPANSION: '$' '((' -> type(ARITHMETIC_EXPANSION), pushMode(ARITHMETIC_MODE);
QUOTED_COMMAND_SUBSTITUTION: '$' '(' -> type(COMMAND_SUBSTITUTION), pushMode(SUBSHELL_MODE);
QUOTED_PARAMETER_EXPANSION: '$' '{' -> type(PARAMETER_EXPANSION), pushMode(PARAMETER_MODE);
QUOTED_BACKTICK: [`] -> type(BACKTICK), pushMode(BACKTICK_MODE);
QUOTED_TEXT: ~["\\$`]+ | [\\$];

mode HEREDOC_MODE;
HEREDOC_END: {getCharPositionInLine() == 0}? ~[\r\n]+ {isHereEnd()}? {hereEnd = null;} -> popMode;
HEREDOC_VARIABLE: Var;
HEREDOC_COMMAND_SUBSTITUTION: '$' '(' -> type(COMMAND_SUBSTITUTION), pushMode(SUBSHELL_MODE);
HEREDOC_PARAMETER_EXPANSION: '$' '{' -> type(PARAMETER_EXPANSION), pushMode(PARAMETER_MODE);
HEREDOC_ESCAPE: '\\' [$`\\] -> type(QUOTED_ESCAPE);
HEREDOC_TEXT: ~[$\\\r\n]+ | [$\\];
HEREDOC_NEWLINE: ('\r'? '\n') -> type(NEWLINE);

mode RAW_HEREDOC_MODE;
RAW_HEREDOC_END: {getCharPositionInLine() == 0}? ~[\r\n]+ {isHereEnd()}? {hereEnd = null;} -> popMode;
RAW_HEREDOC_TEXT: ~[\r\n]+;
RAW_HEREDOC_NEWLINE: ('\r'? '\n') -> type(NEWLINE);

mode ARITHMETIC_MODE;
ARITHMETIC_END: '))' -> popMode;
ARITHMETIC_OPEN_PAREN: '(';
ARITHMETIC_CLOSE_PAREN: ')';
ARITHMETIC_NUMBER: '0' [xX] [0-9a-fA-F]+ | [0-9]+ ('#' [0-9a-zA-Z]+)?;
ARITHMETIC_NAME: Name;
ARITHMETIC_VARIABLE: Var -> type(VARIABLE);
ARITHMETIC_PARAMETER_EXPANSION: '$' '{' -> type(PARAMETER_EXPANSION), pushMode(PARAMETER_MODE);
ARITHMETIC_WS: [ \t\r\n]+;
ARITHMETIC_OPERATOR: .;

mode PARAMETER_MODE;
PARAMETER_END: '}' -> popMode;
PARAMETER_PREFIX: {_input.LA(-1) == '{'}? [#!] -> type(PARAMETER_OPERATOR);
PARAMETER_INDEX: ('[' [@*]? | ']') -> type(PARAMETER_OPERATOR);
PARAMETER_OPERATOR: (':'? [\-=+?] | '#' '#'? | '%' '%'? | '/' [/#%]? | '^' '^'? | ',' ','? | ':' | '@')
	-> mode(PARAMETER_WORD_MODE);
PARAMETER_NUMBER: [0-9]+;
PARAMETER_NAME: (Name | Var) -> type(VARIABLE);
PARAMETER_OTHER: . -> type(PARAMETER_OPERATOR);

mode PARAMETER_WORD_MODE;
PARAMETER_WORD_END: [}] -> type(PARAMETER_END), popMode;
PARAMETER_SINGLE_QUOTED: '\'' ~[']* '\'';
PARAMETER_UNTERMINATED_QUOTE: '\'' ~[']*;
PARAMETER_DOUBLE_QUOTE: '"' -> pushMode(QUOTED_MODE);
PARAMETER_VARIABLE: Var -> type(VARIABLE);
PARAMETER_COMMAND_SUBSTITUTION: '$' '(' -> type(COMMAND_SUBSTITUTION), pushMode(SUBSHELL_MODE);
PARAMETER_NESTED_EXPANSION: '$' '{' -> type(PARAMETER_EXPANSION), pushMode(PARAMETER_MODE);
PARAMETER_BACKTICK: [`] -> type(BACKTICK), pushMode(BACKTICK_MODE);
PARAMETER_ESCAPE: '\\' . -> type(ESCAPE);
PARAMETER_WORD: ~[}'"$\\`]+ | '$';
