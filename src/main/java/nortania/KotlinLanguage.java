/*
 * Plugs Kotlin into the shared highlighting base: the constructor registers Language.Kotlin with
 * the label "Kotlin", getExtensions claims the "kt" and "kts" suffixes, createLexer wraps a
 * character stream in a KotlinLexer, and toTokenType turns integer token types into TokenType
 * categories.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class KotlinLanguage extends LanguageBase {
	public KotlinLanguage() {
		super(Language.Kotlin, "Kotlin");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("kt", "kts");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new KotlinLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 4 and 9 share IDENTIFIER and codes 11 and 12 share COMMENT, while code 7 maps to
		// ANNOTATION, which no other language here uses; anything outside 1 to 12 is INVALID.
		switch (type) {
		case 10:
			tr = TokenType.WHITESPACE;
			break;

		case 4:
		case 9:
			tr = TokenType.IDENTIFIER;
			break;

		case 6:
			tr = TokenType.KEYWORD;
			break;

		case 11:
		case 12:
			tr = TokenType.COMMENT;
			break;
			
		case 1:
			tr = TokenType.STRING;
			break;

		case 8:
			tr = TokenType.LINK;
			break;

		case 2:
			tr = TokenType.LITERAL;
			break;
		
		case 5:
			tr = TokenType.TYPE;
			break;

		case 7:
			tr = TokenType.ANNOTATION;
			break;

		case 3:
			tr = TokenType.PUNCTUATION;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}
