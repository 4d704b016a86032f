package com.dravador.music;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Makes the music folders the tests play: silent 8 kHz mono WAV files of a given length, and silent MP3 files of
 * one album with its cover picture embedded.
 */
final class Songs {
    static File wav(File dir, String name, int seconds) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // 8-bit mono at 8000 Hz is 8000 bytes a second, so 3 seconds give 24000 data bytes and a
        // 24044-byte file.
        int bytes = 8000 * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // WAV numbers are little-endian but DataOutputStream writes big-endian, hence every
            // reverseBytes below.
            out.writeBytes("RIFF");
            // Counts everything after these first 8 bytes: the 36 header bytes that follow plus
            // the data.
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** A one-second silent MP3 of the album, with a coverWidth x 1 PNG embedded as its cover unless that is 0. */
    static File mp3(File dir, String name, String album, int coverWidth) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz, 417 bytes each, all data zero
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            // 38 frames of 1152 samples at 44.1 kHz last about 0.99 s.
            for (int i = 0; i < 38; i++) {
                out.write(frame);
            }
        }
        // Read back only after the stream above is closed, so jaudiotagger sees every frame.
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.ALBUM, album);
        if (coverWidth > 0) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(coverWidth, 1, BufferedImage.TYPE_INT_RGB), "png", png);
            Artwork cover = ArtworkFactory.getNew();
            cover.setBinaryData(png.toByteArray());
            cover.setMimeType("image/png");
            tag.setField(cover);
        }
        audio.commit();
        return file;
    }
}
