/*
 * Adds Rust to the shared highlighter under the "rc", "rs" and "rust" suffixes, building a
 * RustLexer per stream and mapping integer token types onto TokenType categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class RustLanguage extends LanguageBase {
	public RustLanguage() {
		super(Language.Rust, "Rust");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("rc", "rs", "rust");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new RustLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Code 8 has no case, so it becomes INVALID, like any code outside 1 to 10; codes 9 and 10
		// share COMMENT.
		switch (type) {
		case 1:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		case 7:
			tr = TokenType.IDENTIFIER;
			break;

		case 6:
			tr = TokenType.KEYWORD;
			break;

		case 4:
			tr = TokenType.PUNCTUATION;
			break;

		case 9:
		case 10:
			tr = TokenType.COMMENT;
			break;

		case 2:
			tr = TokenType.STRING;
			break;

		case 3:
			tr = TokenType.LITERAL;
			break;
		
		case 5:
			tr = TokenType.TYPE;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}

}
