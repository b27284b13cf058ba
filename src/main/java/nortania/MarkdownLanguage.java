/*
 * Supplies Markdown highlighting to the shared base: it registers Language.MarkDown as "Markdown",
 * claims the "md" suffix, builds a MarkdownLexer per stream, and translates integer token codes
 * into display categories such as CODE, TITLE, LIST and STYLED.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class MarkdownLanguage extends LanguageBase {
	public MarkdownLanguage() {
		super(Language.MarkDown, "Markdown");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("md");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new MarkdownLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;

		// Every code from 1 through 33 appears exactly once, and several fold into the same
		// category; ESCAPE is reached from two separate cases, 19 and 30. Any other value,
		// including 0, yields INVALID.
		switch (type) {
		case 1:
		case 6:
		case 18:
		case 24:
		case 32:
			tr = TokenType.CODE;
			break;

		case 2:
			tr = TokenType.TITLE;
			break;

		case 3:
			tr = TokenType.SPECIAL;
			break;

		case 4:
			tr = TokenType.LIST;
			break;

		case 5:
		case 21:
			tr = TokenType.COMMENT;
			break;

		case 7:
			tr = TokenType.LINK;
			break;

		case 19:
			tr = TokenType.ESCAPE;
			break;

		case 20:
		case 33:
			tr = TokenType.PLAIN_TEXT;
			break;

		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 22:
			tr = TokenType.STYLED;
			break;

		case 25:
		case 29:
		case 31:
			tr = TokenType.STRING;
			break;

		case 27:
			tr = TokenType.IDENTIFIER;
			break;

		case 30:
			tr = TokenType.ESCAPE;
			break;

		case 23:
		case 26:
			tr = TokenType.WHITESPACE;
			break;

		case 28:
			tr = TokenType.PUNCTUATION;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}
