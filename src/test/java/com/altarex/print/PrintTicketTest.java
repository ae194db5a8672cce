/*
 * Checks PrintTicket by reading back, as GB2312 text, the file named by the POS_PRINTER
 * environment variable, emptied before each test. Most tests call PrintTicket's static methods and
 * compare the whole text, from the opening reset and position lines to the final close line.
 */
package com.altarex.print;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class PrintTicketTest {

    // The stand-in printer, named by the build
    private final Path printer = Paths.get(System.getenv("POS_PRINTER"));

    @Before
    public void plugIn() throws Exception {
        // Writing no bytes creates or truncates the file, so each test sees only its own output,
        // and the file deleted by the no-printer test is restored.
        Files.write(printer, new byte[0]);
    }

    private String printed() throws Exception {
        return new String(Files.readAllBytes(printer), "GB2312");
    }

    @Test
    public void mainPrintsTheImageAndClosesThePort() throws Exception {
        File bmp = new File(printer.getParent().toFile(), "ticket.bmp");
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "bmp", bmp);
        PrintTicket.main(new String[] {bmp.getPath()});
        // The 8x4 image gives a "bmp <path> 8x4" line, then three empty lines before close.
        assertEquals("reset\nposition 5 50\nalign 1\nbmp " + bmp.getPath() + " 8x4\n\n\n\nclose\n", printed());
    }

    @Test
    public void openPrinterReturnsZeroWithoutPrinter() throws Exception {
        Files.delete(printer);
        assertEquals(0, PrintTicket.openPrinter());
    }

    @Test
    public void printStrSendsAllGb2312Bytes() throws Exception {
        int iDeviceID = PrintTicket.openPrinter();
        PrintTicket.printStr(iDeviceID, "打印机未连接");
        PrintTicket.closePrintPort(iDeviceID);
        // No newline follows the printed text, so close comes straight after it.
        assertEquals("reset\nposition 5 50\n打印机未连接close\n", printed());
    }

    @Test
    public void alignFontAndCloseReachThePrinter() throws Exception {
        int iDeviceID = PrintTicket.openPrinter();
        PrintTicket.setAlignType(iDeviceID, 2);
        PrintTicket.setPrintFontStringA(iDeviceID, 24, 32);
        PrintTicket.closePrintPort(iDeviceID);
        assertEquals("reset\nposition 5 50\nalign 2\nfont 0 1 24 32 0 \n\nclose\n", printed());
    }
}
