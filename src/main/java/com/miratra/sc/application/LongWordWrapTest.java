/*
 * A test notice that checks how an unbreakable token is handled. A sentence with "long" in bold
 * comes first, then a line break, then a single long string with no spaces. No buttons are added.
 */
package com.miratra.sc.application;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.Notice;
import nortania.NoticeTextBuilder;

class LongWordWrapTest extends Notice {

        final ApplicationLoader outer;

  LongWordWrapTest(ApplicationLoader loader, final String id, final String title, final String contentIntro, final NoticePriority priority, final NoticeIcon customIcon, 
    final boolean modalNotice, final NoticeLocation customStartUpLocation) {
    super(id, title, contentIntro, priority, customIcon, modalNotice, customStartUpLocation);
        this.outer = loader;
  }

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder contentBuilder, final @NotNull NoticeButtons buttonBuilder) {
    contentBuilder.append("This is a longer text with short words. The next line will contain a ");
    contentBuilder.appendBold("long");
    contentBuilder.append(" word which must not be wrapped.");
    contentBuilder.newLines(1);
    // The token contains only letters, digits and slashes, with no spaces, so any wrapping has to
    // happen inside it, if at all.
    contentBuilder.append("dfksdjfkjsdkfjdsjfkdsjfjj/fsdjfksdkfjsdf7/fjdskfsdkfjfdsjfkdsfksdkjf/fdshfjdhsjfhsdfsdhflsfj");
  }
}
