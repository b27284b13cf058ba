/*
 * A help notice for garbled non-ASCII file names or paths. It suggests setting LC_ALL, or both
 * LC_CTYPE and LANG, to a locale ending in ".UTF-8". The variable names and suffix are shown as
 * code spans, and the notice has only a close button.
 */
package com.miratra.sc.application;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.Notice;
import nortania.NoticeTextBuilder;

class GarbledFileNameHelp extends Notice {
    final ApplicationLoader outer;

  GarbledFileNameHelp(ApplicationLoader loader, final String id, final String title, final String contentIntro, final NoticePriority priority,
    final NoticeIcon customIcon, final boolean modalNotice, final NoticeLocation customStartUpLocation) {
    super(id, title, contentIntro, priority, customIcon, modalNotice, customStartUpLocation);
    this.outer = loader;
  }

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder contentBuilder, final @NotNull NoticeButtons buttonBuilder) {
    // The text is built from alternating plain and code segments; the order of the append calls is
    // the order of the sentence.
    contentBuilder.append("If you experience problems with garbled file names/paths containing non-US-ASCII characters, consider to set the environment variables ");
    contentBuilder.appendCode("LC_ALL");
    contentBuilder.append(", or both ");
    contentBuilder.appendCode("LC_CTYPE");
    contentBuilder.append(" and ");
    contentBuilder.appendCode("LANG");
    contentBuilder.append(" to a country code which ends with \"");
    contentBuilder.appendCode(".UTF-8");
    contentBuilder.append("\".");

    // No action buttons are added, so closing is the only choice.
    buttonBuilder.addClose();
  }

}
