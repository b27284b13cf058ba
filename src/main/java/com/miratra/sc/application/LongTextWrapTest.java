/*
 * A test notice with one long paragraph of short words, used to check that the text wraps freely
 * and the notice does not grow too tall. No buttons are added.
 */
package com.miratra.sc.application;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.Notice;
import nortania.NoticeTextBuilder;

class LongTextWrapTest extends Notice {

    final ApplicationLoader outer;
    LongTextWrapTest(ApplicationLoader loader, final String id, final String title, final String contentIntro, final NoticePriority priority, final NoticeIcon customIcon,
      final boolean modalNotice, final NoticeLocation customStartUpLocation) {
      super(id, title, contentIntro, priority, customIcon, modalNotice, customStartUpLocation);
        this.outer = loader;
  }

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder contentBuilder, final @NotNull NoticeButtons buttonBuilder) {
    // The same two sentences are repeated so the text runs long enough to need several wrapped
    // lines.
    contentBuilder.append("This is a longer text with short words. It should be wrapped easily and must not be rendered too long (in the height). This is a longer text with short words. It should be wrapped easily and must not be rendered too long (in the height).");
  }

}
