package com.obrevia.stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Placeholder art for the image links the seed data gives (GET img/{name}): a small PNG of one
 * solid colour, the colour taken from the name so that different images look different.
 */
public class ImageRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.route("GET", "img/{name}", this::image);
    }

    private Reply image(Request request) throws IOException {
        String name = request.required("name");
        float hue = (name.hashCode() & 0xffff) / (float) 0xffff;
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }
}
