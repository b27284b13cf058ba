package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;

/**
 * The text of a notice: plain, bold and code runs, line breaks and bulleted lines, rendered into
 * a wrapping StyledText.
 */
public final class NoticeTextBuilder
{
    private static final int BOLD = 0;
    private static final int CODE = 1;

    private final StringBuilder text = new StringBuilder();
    /**
     * Start, length and kind of each bold or code run.
     */
    private final List<int[]> runs = new ArrayList<>();
    /**
     * Line and 1 for numbered, 0 for dotted, per bulleted line.
     */
    private final List<int[]> bullets = new ArrayList<>();

    public void append(String part)
    {
        this.text.append(part);
    }

    public void appendBold(String part)
    {
        run(part, BOLD);
    }

    public void appendCode(String part)
    {
        run(part, CODE);
    }

    public void newLines(int count)
    {
        this.text.append("\n".repeat(count));
    }

    /**
     * Puts a bullet, or the next number, before the current line.
     */
    public void bullet(boolean numbered)
    {
        this.bullets.add(new int[] {(int) this.text.chars().filter(c -> c == '\n').count(), numbered ? 1 : 0});
    }

    private void run(String part, int kind)
    {
        this.runs.add(new int[] {this.text.length(), part.length(), kind});
        this.text.append(part);
    }

    void render(StyledText widget)
    {
        widget.setText(this.text.toString());
        final Font code = new Font(widget.getDisplay(), "Monospace", widget.getFont().getFontData()[0].getHeight(), SWT.NORMAL);
        widget.addDisposeListener(e -> code.dispose());
        for (final int[] run : this.runs)
        {
            final StyleRange style = new StyleRange(run[0], run[1], null, null, run[2] == BOLD ? SWT.BOLD : SWT.NORMAL);
            style.font = run[2] == CODE ? code : null;
            widget.setStyleRange(style);
        }
        final StyleRange bulletStyle = new StyleRange();
        bulletStyle.metrics = new GlyphMetrics(0, 0, 20);
        final Bullet dot = new Bullet(ST.BULLET_DOT, bulletStyle);
        final Bullet number = new Bullet(ST.BULLET_NUMBER | ST.BULLET_TEXT, bulletStyle);
        number.text = ".";
        for (final int[] bullet : this.bullets)
        {
            widget.setLineBullet(bullet[0], 1, bullet[1] == 1 ? number : dot);
        }
    }

    @Override
    public String toString()
    {
        return this.text.toString();
    }
}
