/*
 * A debug notice whose text joins several words with non-breaking spaces (U+00A0), to check that
 * wrapping never breaks there. Its "Remove" button closes it. Any other action opens a new
 * NonBreakingSpaceText error notice, which has its own numbered id and is placed through the
 * stored host.
 */
package com.miratra.sc.application;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeHost;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.Notice;
import nortania.NoticeTextBuilder;

class DebugErrorTestDialog extends Notice {

    final ApplicationLoader outer;
    DebugErrorTestDialog(ApplicationLoader loader, final String id, final String title, final String contentIntro, final NoticePriority priority, 
      final NoticeIcon customIcon, final boolean modalNotice, final NoticeLocation customStartUpLocation, final NoticeHost handler) {
      super(id, title, contentIntro, priority, customIcon, modalNotice, customStartUpLocation);
        this.outer = loader;
    // The host is passed on as the child notices' start-up location argument.
    this.handler = handler;
    }

  final NoticeHost handler;

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder messageBuilder, final @NotNull NoticeButtons buttonBuilder) {
    messageBuilder.append(" dfk fk sfjsd fd fs lf dfj ksdjf sdk fksdkf dskf s non-breakable-spaces\u00a0should\u00a0not\u00a0be\u00a0wrapped fdsfj dksfj sdkfj sdfj sdkf ksdjfksdj fkd sfksd f");

    buttonBuilder.add("Remove", "remove");

    buttonBuilder.addGap();

    buttonBuilder.add("Add", "add");
  }

  /**
   * Makes each child id unique: the first "Add" gives "debug-error0", the next "debug-error1".
   */
  private int debugErrorCount;

  @Override
  public void onAction(final @NotNull String key) {
    // Every key other than "remove" is treated as "Add".
    if (key.equals("remove")) {
      close(false);
    }
    else {
      new NonBreakingSpaceText(this, "debug-error" + debugErrorCount++, null, 
          "Information fjksdf sdkj fksdj fkjdsj fkds jfkdf sdjf sdfj sdjf sdfj sdjfjsd fkdsjf sdj f jsdf jsd jfsjdf sdj fsj df sdjf sdjf sdf sdfjsd fsdj fl sdjlfjsdl", 
          NoticePriority.ERROR, null, true, this.handler).show();
    }
  }
}
