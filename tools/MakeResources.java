// Makes the app's binary resources, the XOR table and the sign menu, in the formats that
// HoroscopeMidlet.loadXorTable and HoroscopeMidlet.loadMenu read. Run by hand from the repo root:
//   java tools/MakeResources.java src/main/resources
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

public class MakeResources
{
    static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
            "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};

    public static void main(String[] args) throws Exception
    {
        // Square XOR table, fixed seed so that the files come out the same each time
        int size = 8;
        int[][] table = new int[size][size];
        Random random = new Random(2026);
        for(int[] row : table) for(int i = 0; i < size; i++) row[i] = 1 + random.nextInt(255);
        // Column by column; each value but the first column is XORed with its row's first value
        DataOutputStream xor = new DataOutputStream(new FileOutputStream(new File(args[0], "xor.bin")));
        xor.writeShort(size);
        for(int i = 0; i < size; i++)
            for(int j = 0; j < size; j++) xor.writeShort(i == 0 ? table[j][0] : table[j][i] ^ table[j][0]);
        xor.close();

        // Blank placeholder icon
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 10, 10);
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, 9, 9);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] icon = png.toByteArray();

        // Sign menu: count, then each sign's text and icon, encoded with row 1
        int[] key = table[1];
        DataOutputStream menu = new DataOutputStream(new FileOutputStream(new File(args[0], "signs.bin")));
        menu.writeShort(SIGNS.length);
        for(String sign : SIGNS)
        {
            menu.writeShort(sign.length());
            for(int j = 0; j < sign.length(); j++) menu.writeShort(sign.charAt(j) ^ key[j % size]);
            menu.writeShort(icon.length);
            for(int j = 0; j < icon.length; j++) menu.writeByte(-(icon[j] ^ key[j % size]));
        }
        menu.close();
    }
}
