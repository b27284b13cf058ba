/*
 * Adds Perl to the shared highlighter: it registers Language.Perl, claims the "perl", "pl" and
 * "pm" suffixes, builds a PerlLexer over each stream, and sorts integer token codes into TokenType
 * categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class PerlLanguage extends LanguageBase {
	public PerlLanguage() {
		super(Language.Perl, "Perl");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("perl", "pl", "pm");
	}

	/**
	 * The deprecation suppression covers only this method, not the rest of the class.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Lexer createLexer(CharStream stream) {
		return new PerlLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 2 and 3 share COMMENT; anything outside 1 to 9 is INVALID.
		switch (type) {
		case 1:
			tr = TokenType.PRAGMA_SHEBANG;
			break;

		case 9:
			tr = TokenType.WHITESPACE;
			break;

		case 8:
			tr = TokenType.IDENTIFIER;
			break;

		case 5:
			tr = TokenType.LITERAL;
			break;

		case 6:
			tr = TokenType.PUNCTUATION;
			break;

		case 7:
			tr = TokenType.KEYWORD;
			break;

		case 4:
			tr = TokenType.STRING;
			break;

		case 2:
		case 3:
			tr = TokenType.COMMENT;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}
