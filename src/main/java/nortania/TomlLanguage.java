/*
 * Registers TOML with the shared highlighter, claiming the "toml" suffix, building a TomlLexer per
 * stream, and mapping integer token codes to TokenType categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class TomlLanguage extends LanguageBase {
	public TomlLanguage() {
		super(Language.TOML, "TOML");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("toml");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new TomlLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;

		// Four codes, 3, 4, 9 and 10, share STRING, and codes 2 and 8 share WHITESPACE.
		switch (type) {
		case 1:
			tr = TokenType.COMMENT;
			break;

		case 2:
		case 8:
			tr = TokenType.WHITESPACE;
			break;

		case 3:
		case 4:
		case 9:
		case 10:
			tr = TokenType.STRING;
			break;

		case 5:
			tr = TokenType.LITERAL;
			break;

		case 6:
			tr = TokenType.IDENTIFIER;
			break;

		case 7:
			tr = TokenType.PUNCTUATION;
			break;

		case 11:
			tr = TokenType.ESCAPE;
			break;

		// Code 12 is named explicitly yet shares the default branch, so it yields INVALID, just
		// like any code outside 1 to 11.
		case 12:
		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}
