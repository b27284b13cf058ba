/*
 * Adapts Lua to the shared highlighter: the constructor pairs Language.Lua with the label
 * "Lua/Nelua", only the "lua" suffix is claimed, createLexer builds a LuaLexer over the given
 * stream, and toTokenType buckets integer token codes into TokenType values.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;

final class LuaLanguage extends LanguageBase {
	public LuaLanguage() {
		super(Language.Lua, "Lua/Nelua");
	}

	@Override
	public List<String> getExtensions() {
		return List.of("lua");
	}

	@Override
	protected Lexer createLexer(CharStream stream) {
		return new LuaLexer(stream);
	}

	@Override
	protected TokenType toTokenType(int type) {
		TokenType tr;
		// Codes 8 and 9 both map to COMMENT; anything outside 1 to 9 becomes INVALID.
		switch (type) {
		case 7:
			tr = TokenType.WHITESPACE;
			break;

		case 8:
		case 9:
			tr = TokenType.COMMENT;
			break;

		case 5:
			tr = TokenType.KEYWORD;
			break;

		case 6:
			tr = TokenType.IDENTIFIER;
			break;

		case 2:
			tr = TokenType.LITERAL;
			break;

		case 1:
			tr = TokenType.STRING;
			break;

		case 3:
			tr = TokenType.PUNCTUATION;
			break;

		case 4:
			tr = TokenType.TYPE;
			break;

		default:
			tr = TokenType.INVALID;
		}
		return tr;
	}
}
