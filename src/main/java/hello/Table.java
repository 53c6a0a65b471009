package hello;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Result table at the bottom of the payment form: rows x cols text cells (the MIDlet writes
 * rows 0-1, columns 1-2: sums in somoni and $, commission and operator commission), then the
 * two message lines when they are not empty, drawn in the colours of the Display.
 */
public class Table extends CustomItem {
    int rows = 2;
    int cols = 3;
    String[][] data = new String[rows][cols];
    String messages = "";
    String messaged = "";
    /**
     * Set when a cell is written; the cells' text is drawn only then. Static, so it is shared by
     * every table.
     */
    static boolean draw = false;
    private Display display;
    private Font font = Font.getDefaultFont();

    public Table(String label, Display display) {
        super(label);
        this.display = display;
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++) data[i][j] = "";
    }

    /** Stores the text of one cell and repaints the table. */
    public void setText(int row, int col, String text) {
        data[row][col] = text;
        draw = true;
        repaint();
    }

    private int lineHeight() {
        return font.getHeight() + 2;
    }

    private int lines() {
        int n = rows;
        if (messages.length() > 0) n++;
        if (messaged.length() > 0) n++;
        return n;
    }

    protected int getMinContentWidth() {
        return font.stringWidth("0000.00") * 2;
    }

    protected int getMinContentHeight() {
        return rows * lineHeight();
    }

    protected int getPrefContentWidth(int height) {
        return font.stringWidth("Опр.кмс:0000.00") * 2 + 8;
    }

    protected int getPrefContentHeight(int width) {
        return lines() * lineHeight();
    }

    protected void paint(Graphics g, int w, int h) {
        int lh = lineHeight();
        g.setColor(display.getColor(Display.COLOR_BACKGROUND));
        g.fillRect(0, 0, w, h);
        g.setFont(font);
        // Columns that hold text share the width by their widest text; empty ones take none.
        int[] cw = new int[cols];
        int total = 0;
        for (int j = 0; j < cols; j++) {
            for (int i = 0; i < rows; i++) cw[j] = Math.max(cw[j], font.stringWidth(data[i][j]));
            if (cw[j] > 0) cw[j] += 4;
            total += cw[j];
        }
        g.setColor(display.getColor(Display.COLOR_BORDER));
        g.drawRect(0, 0, w - 1, rows * lh - 1);
        for (int i = 1; i < rows; i++) g.drawLine(0, i * lh, w - 1, i * lh);
        int x = 0;
        for (int j = 0; j < cols; j++) {
            int width = total > 0 ? cw[j] * w / total : 0;
            if (width > 0 && x > 0) {
                g.setColor(display.getColor(Display.COLOR_BORDER));
                g.drawLine(x, 0, x, rows * lh - 1);
            }
            g.setColor(display.getColor(Display.COLOR_FOREGROUND));
            if (draw && width > 0)
                for (int i = 0; i < rows; i++)
                    g.drawString(data[i][j], x + 2, i * lh + 1, Graphics.TOP | Graphics.LEFT);
            x += width;
        }
        g.setColor(display.getColor(Display.COLOR_FOREGROUND));
        int y = rows * lh + 1;
        if (messages.length() > 0) {
            g.drawString(messages, 2, y, Graphics.TOP | Graphics.LEFT);
            y += lh;
        }
        if (messaged.length() > 0) g.drawString(messaged, 2, y, Graphics.TOP | Graphics.LEFT);
    }
}
