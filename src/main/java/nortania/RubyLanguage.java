/*
 * Registers Ruby with the shared highlighter, claiming "rb" and "ruby", building a RubyLexer per
 * stream, and mapping integer token codes to TokenType values.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class RubyLanguage extends LanguageBase {
	public RubyLanguage() {
		super(Language.Ruby, "Ruby");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("rb", "ruby");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new RubyLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 7 and 8 share COMMENT, code 1 maps to CODE, and anything outside 1 to 9 is
		// INVALID.
		switch (type) {
		case 6:
			tr = TokenType.WHITESPACE;
			break;

		case 5:
			tr = TokenType.IDENTIFIER;
			break;

		case 2:
			tr = TokenType.STRING;
			break;

		case 7:
		case 8:
			tr = TokenType.COMMENT;
			break;

		case 3:
			tr = TokenType.LITERAL;
			break;

		case 4:
			tr = TokenType.KEYWORD;
			break;
		
		case 1:
			tr = TokenType.CODE;
			break;

		case 9:
			tr = TokenType.PUNCTUATION;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}
