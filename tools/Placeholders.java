// Makes the app's placeholder art: one solid shape per picture, as a small PNG in src/main/res/mipmap.
// Run from the project root: java tools/Placeholders.java
// Each line of tools/art/*.txt is: name WxH shape colour [word...]
//   shape: rect | round | circle | line;  colour: RRGGBB;  the word, if any, is written in white or black,
//   whichever reads better on the colour.
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;

public class Placeholders {
    public static void main(String[] args) throws Exception {
        File out = new File("src/main/res/mipmap");
        out.mkdirs();
        File[] lists = new File("tools/art").listFiles((d, n) -> n.endsWith(".txt"));
        Arrays.sort(lists);
        int count = 0;
        for (File list : lists) {
            for (String line : Files.readAllLines(list.toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\s+", 5);
                String[] size = f[1].split("x");
                draw(new File(out, f[0] + ".png"), Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                        f[2], new Color(Integer.parseInt(f[3], 16)), f.length > 4 ? f[4] : null);
                count++;
            }
        }
        System.out.println(count + " pictures in " + out);
    }

    static void draw(File file, int w, int h, String shape, Color colour, String word) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(colour);
        switch (shape) {
            case "circle": g.fillOval(0, 0, w, h); break;
            case "round": g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 2, Math.min(w, h) / 2); break;
            case "line": g.fillRect(0, h / 3, w, Math.max(1, h / 3)); break;
            default: g.fillRect(0, 0, w, h);
        }
        if (word != null) {
            double light = 0.299 * colour.getRed() + 0.587 * colour.getGreen() + 0.114 * colour.getBlue();
            g.setColor(light > 150 ? Color.BLACK : Color.WHITE);
            int size = Math.max(8, Math.min(h / 2, (int) (w * 1.6 / Math.max(3, word.length()))));
            g.setFont(new Font("DejaVu Sans", Font.BOLD, size));
            FontMetrics m = g.getFontMetrics();
            g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
        }
        g.dispose();
        ImageIO.write(img, "png", file);
    }
}
