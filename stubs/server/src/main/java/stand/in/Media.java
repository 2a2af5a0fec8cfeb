// Part of the stand-in server (see StandInServer): not the real backend.
package stand.in;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** The pictures and files the stand-in server makes: PNG renderings, QR codes, the face model zip. */
final class Media {

    private Media() {
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static BufferedImage read(byte[] bytes) {
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** A card with lines of text, for pictures the server has nothing else to show for. */
    static BufferedImage card(int width, int height, String title, String... lines) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF4F7FB));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x2D6CDF));
        g.fillRect(0, 0, width, 48);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(title, 16, 32);
        g.setColor(new Color(0x333333));
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        int y = 80;
        for (String line : lines) {
            g.drawString(line, 16, y);
            y += 24;
        }
        g.dispose();
        return image;
    }

    /** The case's preview picture: its facts and an arch with the treated teeth marked. */
    static byte[] casePreview(com.google.gson.JsonObject c) {
        BufferedImage image = card(640, 400, "Case " + Json.str(c, "id"),
                "Patient: " + Json.str(c, "patientName"),
                "Dentist: " + Json.str(c, "dentistName") + " (" + Json.str(c, "dentistClinic") + ")",
                "Material: " + Json.str(c, "material") + "   Shade: " + Json.str(c, "color"));
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        java.util.Set<Integer> marked = new java.util.HashSet<>();
        for (com.google.gson.JsonElement t : Json.array(c, "tooths")) {
            marked.add(Json.integer(t.getAsJsonObject(), "pos", -1));
        }
        // Upper arch: 18..11 then 21..28, drawn left to right.
        int[] upper = {18, 17, 16, 15, 14, 13, 12, 11, 21, 22, 23, 24, 25, 26, 27, 28};
        int[] lower = {48, 47, 46, 45, 44, 43, 42, 41, 31, 32, 33, 34, 35, 36, 37, 38};
        drawArch(g, upper, marked, 200);
        drawArch(g, lower, marked, 290);
        g.dispose();
        return png(image);
    }

    private static void drawArch(Graphics2D g, int[] teeth, java.util.Set<Integer> marked, int y) {
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        for (int i = 0; i < teeth.length; i++) {
            int x = 24 + i * 37;
            g.setColor(marked.contains(teeth[i]) ? new Color(0xF2A33A) : Color.WHITE);
            g.fillRoundRect(x, y, 32, 44, 10, 10);
            g.setColor(new Color(0x888888));
            g.setStroke(new BasicStroke(1.5f));
            g.drawRoundRect(x, y, 32, 44, 10, 10);
            g.drawString(String.valueOf(teeth[i]), x + 9, y + 60);
        }
    }

    /** The smile-design result: the photo with a guide line and frame drawn over it. */
    static byte[] smileDesign(byte[] photo) {
        BufferedImage source = read(photo);
        if (source == null) {
            return png(card(480, 320, "Smile design", "The uploaded file is not a picture."));
        }
        BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, 0, null);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(255, 255, 255, 160));
        g.setStroke(new BasicStroke(Math.max(2f, source.getWidth() / 200f)));
        int w = source.getWidth();
        int h = source.getHeight();
        g.drawLine(w / 2, h / 8, w / 2, h * 7 / 8);
        g.drawArc(w / 4, h / 2, w / 2, h / 4, 200, 140);
        g.dispose();
        return png(image);
    }

    static byte[] qr(String text, int size) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(image);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The face "model": a zip with a textured quad (face.obj, face.mtl) carrying the uploaded photo
     * (face.jpg). No depth is reconstructed.
     */
    static byte[] faceModelZip(byte[] photo) {
        BufferedImage source = read(photo);
        double aspect = source == null ? 1.0 : (double) source.getHeight() / Math.max(1, source.getWidth());
        String obj = "mtllib face.mtl\n"
                + "o face\n"
                + "v -0.5 " + (-0.5 * aspect) + " 0\n"
                + "v 0.5 " + (-0.5 * aspect) + " 0\n"
                + "v 0.5 " + (0.5 * aspect) + " 0\n"
                + "v -0.5 " + (0.5 * aspect) + " 0\n"
                + "vt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\n"
                + "vn 0 0 1\n"
                + "usemtl face\n"
                + "f 1/1/1 2/2/1 3/3/1\n"
                + "f 1/1/1 3/3/1 4/4/1\n";
        String mtl = "newmtl face\nKa 1 1 1\nKd 1 1 1\nmap_Kd face.jpg\n";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("face.obj"));
                zip.write(obj.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("face.mtl"));
                zip.write(mtl.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("face.jpg"));
                zip.write(photo == null ? new byte[0] : photo);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
