/*
 * Builds its sentence from the two collections it was given: the unreadable file names in bold,
 * joined with commas and a final "and", and a singular or plural remark about backups. No buttons
 * are added.
 */
package com.miratra.sc.application;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import nortania.NoticeButtons;
import nortania.NoticeIcon;
import nortania.NoticeLocation;
import nortania.NoticePriority;
import nortania.Notice;
import nortania.NoticeTextBuilder;

/**
 * Lists the unreadable settings files and says backups were made.
 */
class UnreadableSettingsNotice extends Notice {
    final ApplicationLoader outer;

  UnreadableSettingsNotice(ApplicationLoader loader, final String title, final String contentIntro, final String placeholder, final NoticePriority priority, final NoticeIcon customIcon,
    final boolean modalNotice, final NoticeLocation customStartUpLocation, final Set<String> backupFiles, final List<String> unreadableFiles) {
    super(title, contentIntro, placeholder, priority, customIcon, modalNotice, customStartUpLocation);
    this.outer = loader;
    this.backupFiles = backupFiles;
    this.unreadableFiles = unreadableFiles;
  }

  private final Set<String> backupFiles;
  private final List<String> unreadableFiles;

  @Override
  public void buildContent(final @NotNull NoticeTextBuilder contentBuilder, final @NotNull NoticeButtons buttonBuilder) {
    contentBuilder.append("Settings file");
    // The plural "s" is added only for two or more unreadable files.
    if (unreadableFiles.size() > 1) {
      contentBuilder.append("s");
    }
    contentBuilder.append(" ");

    int fileCount = unreadableFiles.size();
    for (int i = 0; i < fileCount; i++) {
      contentBuilder.appendBold(unreadableFiles.get(i));
      // A comma follows every name except the last two, and " and " follows the second-to-last:
      // for a, b, c the text reads "a, b and c", and one file gets no separator.
      if (i < fileCount - 2) {
        contentBuilder.append(", ");
      } else if (i == fileCount - 2) {
        contentBuilder.append(" and ");
      }
    }
    contentBuilder.append(" could not be read.");
    contentBuilder.newLines(2);
    // Exactly one backup gives the singular wording; any other count, zero included, gives the
    // plural.
    if (backupFiles.size() == 1) {
      contentBuilder.append("A backup file was");
    } else {
      contentBuilder.append("Backup files were");
    }
    contentBuilder.append(" created for further investigation.");
  }
}
