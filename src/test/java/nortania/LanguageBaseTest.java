/*
 * Runs each language's tokenizer, found by file extension, on a short real snippet and checks two
 * things. First, every character is covered by a range whose type is not INVALID, except
 * whitespace, which may be left uncovered. Second, the first character at the first occurrence of
 * each listed substring has the expected TokenType. A separate test checks that the extension
 * lookup ignores case and directories, and returns null for unknown or missing extensions.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class LanguageBaseTest {
	/**
	 * Each case is a file name, the text, and then pairs of a substring and the name of the
	 * TokenType expected at its first character.
	 */
	static Stream<Arguments> snippets() {
		return Stream.of(
				c("a.kt", "@Suppress(\"x\") // c\nfun f() { val n: Int = 42; outer@ while (true) break@outer }",
						"@Suppress", "ANNOTATION", "\"x\"", "STRING", "// c", "COMMENT", "fun", "KEYWORD", "Int", "TYPE",
						"42", "LITERAL", "outer@", "LINK", "@outer", "LINK"),
				c("a.lua", "-- c\nlocal x: integer = 10 print(\"s\")", "-- c", "COMMENT", "local", "KEYWORD",
						"integer", "TYPE", "10", "LITERAL", "\"s\"", "STRING"),
				c("a.md", "# Title\nSee [doc](http://x.org) and `code`, *em*.\n\n- item\n```\nint x;\n```\n",
						"# Title", "TITLE", "[doc]", "LINK", "http", "STRING", "`code`", "CODE", "*em*", "STYLED",
						"- item", "LIST", "int x", "CODE", "See", "PLAIN_TEXT"),
				c("a.mumps", "START ;;1.0;DEMO\n S X=\"a\"+1.5 W X ; out", "START", "IDENTIFIER", ";;", "PRAGMA_SHEBANG",
						"S X", "KEYWORD", "X=", "IDENTIFIER", "\"a\"", "STRING", "1.5", "LITERAL", "; out", "COMMENT"),
				c("a.nim", "proc f(s: string) {.inline.} =\n  echo \"x\", 3 # c", "proc", "KEYWORD", "string", "TYPE",
						"{.", "PRAGMA_SHEBANG", "  echo", "WHITESPACE_IMPORTANT", "\"x\"", "STRING", "3", "LITERAL", "# c",
						"COMMENT"),
				c("a.m", "#import <Foundation/Foundation.h>\n@interface A : NSObject // c\n@end\nint n = 0x1F; id s = @\"x\";",
						"#import", "PRAGMA_SHEBANG", "@interface", "KEYWORD", "NSObject", "TYPE", "// c", "COMMENT",
						"0x1F", "LITERAL", "@\"x\"", "STRING"),
				c("a.odin", "package main\nx: i32 = 7 // c\ns := \"t\"", "package", "KEYWORD", "i32", "TYPE", "7", "LITERAL",
						"// c", "COMMENT", "\"t\"", "STRING"),
				c("a.pas", "program P; { c }\nvar n: Integer;\nbegin n := $FF; WriteLn('Hi') end.", "program", "KEYWORD",
						"{ c }", "COMMENT", "Integer", "TYPE", "$FF", "LITERAL", "'Hi'", "STRING", "WriteLn", "IDENTIFIER"),
				c("a.pl", "#!/usr/bin/perl\nmy $x = \"v\" . 42; # c\n=pod\ndoc\n=cut\n", "#!", "PRAGMA_SHEBANG", "my",
						"KEYWORD", "$x", "IDENTIFIER", "\"v\"", "STRING", "42", "LITERAL", "# c", "COMMENT", "=pod", "COMMENT"),
				c("a.php", "<a href=\"x.php\">Q&amp;A</a>\n<?php // c\necho \"hi\" . 5; ?>", "<a", "PUNCTUATION", "a href",
						"TAG", "href", "ATTRIB_NAME", "\"x.php\"", "ATTRIB_VALUE", "&amp;", "ESCAPE", "Q", "PLAIN_TEXT",
						"<?php", "TAG", "// c", "COMMENT", "echo", "KEYWORD", "\"hi\"", "STRING", "5", "LITERAL", "?>", "TAG"),
				c("a.properties", "# c\nkey = some value\n", "# c", "COMMENT", "key", "ATTRIB_NAME", "=", "PUNCTUATION",
						"some value", "ATTRIB_VALUE"),
				c("a.py", "def f(x: int):\n    \"\"\"Doc.\"\"\"\n    return 'v' + 1.5  # c", "def", "KEYWORD", "int", "TYPE",
						"    \"\"\"", "WHITESPACE_IMPORTANT", "\"\"\"Doc", "COMMENT", "'v'", "STRING", "1.5", "LITERAL",
						"# c", "COMMENT"),
				c("a.rb", "# c\ndef hi(n)\n  puts \"Hi #{n}\" + 3\nend", "# c", "COMMENT", "def", "KEYWORD", "\"Hi", "STRING",
						"#{n}", "CODE", "3", "LITERAL"),
				c("a.rs", "#[derive(Debug)]\nfn main() { let v: u32 = 5; print(\"s\"); } // c", "#[", "PRAGMA_SHEBANG", "fn",
						"KEYWORD", "u32", "TYPE", "5", "LITERAL", "\"s\"", "STRING", "// c", "COMMENT"),
				c("a.scala", "object A { val n: Int = 2; val s = \"x\" } // c", "object", "KEYWORD", "Int", "TYPE", "2",
						"LITERAL", "\"x\"", "STRING", "// c", "COMMENT"),
				c("a.sh", "#!/bin/sh\n# c\nif [ -n \"$HOME\" ]; then echo 'hi' ${x:-d} $((1 + 2)); fi\n", "#!",
						"PRAGMA_SHEBANG", "# c", "COMMENT", "if", "KEYWORD", "\"$", "STRING", "$HOME", "VARIABLE", "'hi'",
						"STRING", "${", "VARIABLE", "d}", "STRING", "1 +", "LITERAL", "echo", "IDENTIFIER"),
				c("a.sql", "-- c\nSELECT name FROM t WHERE id = 42 AND s = 'x';", "-- c", "COMMENT", "SELECT", "KEYWORD",
						"name", "IDENTIFIER", "42", "LITERAL", "'x'", "STRING"),
				c("a.swift", "let n: Int = 3 // c\nprint(\"v\")", "let", "KEYWORD", "Int", "TYPE", "3", "LITERAL", "// c",
						"COMMENT", "\"v\"", "STRING"),
				c("a.toml", "# c\n[server]\nhost = \"a\\tb\"\nport = 8080", "# c", "COMMENT", "server", "IDENTIFIER", "\"a",
						"STRING", "\\t", "ESCAPE", "8080", "LITERAL"));
	}

	/**
	 * Passes the pairs on unchanged as one string array.
	 */
	private static Arguments c(String fileName, String text, String... expected) {
		return Arguments.of(fileName, text, expected);
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("snippets")
	void tokenizesRealText(String fileName, String text, String[] expected) {
		// The file name is used only to pick the language.
		LanguageBase language = LanguageBase.forFileName(fileName);
		assertNotNull(language);
		List<TokenRange> ranges = language.tokenize(text);
		// Whitespace may either be left uncovered or carry a type, but no character may be typed
		// INVALID.
		for (int i = 0; i < text.length(); i++) {
			TokenType type = typeAt(ranges, i);
			assertTrue(type != TokenType.INVALID && (type != null || Character.isWhitespace(text.charAt(i))), "at " + i);
		}
		for (int i = 0; i < expected.length; i += 2) {
			// Only the substring's first character is checked, at the first occurrence in the
			// text. In the properties case, "key" starts at offset 4 and must be ATTRIB_NAME. A
			// missing substring gives offset -1 and so null, which fails.
			assertEquals(TokenType.valueOf(expected[i + 1]), typeAt(ranges, text.indexOf(expected[i])), expected[i]);
		}
	}

	private static TokenType typeAt(List<TokenRange> ranges, int offset) {
		// Ranges are half-open, start inclusive and end exclusive. The first range covering the
		// offset wins, and null means no range covers it.
		return ranges.stream().filter(r -> r.start() <= offset && offset < r.end()).map(TokenRange::type).findFirst()
				.orElse(null);
	}

	@Test
	void findsLanguageByExtension() {
		assertEquals(KotlinLanguage.class, LanguageBase.forFileName("x.kts").getClass());
		// The upper-case extension and the leading directory still select Python.
		assertEquals(PythonLanguage.class, LanguageBase.forFileName("dir/Setup.PY").getClass());
		assertNull(LanguageBase.forFileName("x.unknown"));
		// A name without an extension yields no language.
		assertNull(LanguageBase.forFileName("Makefile"));
	}
}
