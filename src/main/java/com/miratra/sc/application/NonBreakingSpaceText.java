/*
 * A child notice opened by DebugErrorTestDialog's "Add" action. It shows the same text, in which
 * several words are joined by non-breaking spaces (U+00A0), and it adds no buttons.
 */
package com.miratra.sc.application;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.Notice;
import nortania.NoticeTextBuilder;

class NonBreakingSpaceText extends Notice {
  final DebugErrorTestDialog parent;

  NonBreakingSpaceText(final DebugErrorTestDialog parent, final String id, final String title, final String contentIntro, final NoticePriority priority, final NoticeIcon customIcon,
    final boolean modalNotice, final NoticeLocation customStartUpLocation) {
    super(id, title, contentIntro, priority, customIcon, modalNotice, customStartUpLocation);
    this.parent = parent;
  }

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder messageBuilder, final @NotNull NoticeButtons buttonBuilder) {
    messageBuilder.append(" dfk fk sfjsd fd fs lf dfj ksdjf sdk fksdkf dskf s non-breakable-spaces\u00a0should\u00a0not\u00a0be\u00a0wrapped fdsfj dksfj sdkfj sdfj sdkf ksdjfksdj fkd sfksd f");
  }
}
