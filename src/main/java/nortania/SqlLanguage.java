/*
 * Registers SQL with the shared highlighter, claiming the "sql" suffix, building a SqlLexer per
 * stream, and mapping integer token codes to TokenType categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class SqlLanguage extends LanguageBase {
	public SqlLanguage() {
		super(Language.SQL, "SQL");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("sql");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new SqlLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		switch (type) {
		case 6:
			tr = TokenType.IDENTIFIER;
			break;

		case 5:
			tr = TokenType.KEYWORD;
			break;

		case 7:
			tr = TokenType.WHITESPACE;
			break;

		case 8:
		case 9:
			tr = TokenType.COMMENT;
			break;

		case 2:
			tr = TokenType.STRING;
			break;

		case 3:
			tr = TokenType.LITERAL;
			break;

		case 1:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		case 4:
			tr = TokenType.PUNCTUATION;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}
