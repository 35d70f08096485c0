/*
 * Exercises RalvoniaTools' SQL wrappers and ExportExcel against an in-memory H2 database, a
 * separate one for each test. Each wrapper call opens and closes its own connection. The database
 * must therefore outlive every connection, so that a table created by one call is still there for
 * the next call and for the plain JDBC check.
 */
package com.ralvonia.jmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * H2 in SQL Server mode stands in for the SQL Server that a JMeter user's URL names.
 */
public class SqlJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String url(String db) {
        // Without DB_CLOSE_DELAY=-1 the in-memory database would vanish when a helper closes its
        // connection, and the CREATE TABLE would be lost.
        return "jdbc:h2:mem:" + db + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
    }

    @Test
    public void insertUpdateDelete() throws Exception {
        String url = url("job5");
        RalvoniaTools.update(url, "sa", "", "CREATE TABLE car (id INT PRIMARY KEY, name VARCHAR(20))");
        assertEquals(2, RalvoniaTools.insert(url, "sa", "", "INSERT INTO car VALUES (1, 'a'), (2, 'b')"));
        assertEquals(1, RalvoniaTools.update(url, "sa", "", "UPDATE car SET name = '改' WHERE id = 2"));
        assertEquals(1, RalvoniaTools.delete(url, "sa", "", "DELETE FROM car WHERE id = 1"));
        // The two-row insert reports 2, while the second delete of id 1 matches nothing and
        // reports 0.
        assertEquals(0, RalvoniaTools.delete(url, "sa", "", "DELETE FROM car WHERE id = 1"));

        // Reads back with plain JDBC to confirm that the one surviving row holds the updated
        // non-ASCII value.
        try (Connection conn = DriverManager.getConnection(url, "sa", "");
             ResultSet rs = conn.createStatement().executeQuery("SELECT id, name FROM car")) {
            rs.next();
            assertEquals(2, rs.getInt(1));
            assertEquals("改", rs.getString(2));
            assertFalse(rs.next());
        }
    }

    @Test
    public void exportExcel() throws Exception {
        String url = url("job6");
        RalvoniaTools.update(url, "sa", "", "CREATE TABLE car (id INT, name VARCHAR(20))");
        RalvoniaTools.insert(url, "sa", "", "INSERT INTO car VALUES (1, '甲'), (2, '乙')");
        // The out folder does not exist yet, but the export still succeeds. So ExportExcel creates
        // a missing parent folder, though the a/b path below shows it does not create two missing
        // levels.
        File xls = new File(tmp.getRoot(), "out" + File.separator + "car.xls");

        // A result of "1" means success. Row 0 holds the column labels, so the alias keeps its
        // text while the unquoted name column comes back as H2's uppercase NAME, and every value
        // is written as a string.
        assertEquals("1", RalvoniaTools.ExportExcel(url, "sa", "", "SELECT id AS 编号, name FROM car ORDER BY id", xls.getPath()));
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            HSSFSheet sheet = book.getSheetAt(0);
            assertEquals("编号", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("NAME", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals("1", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("乙", sheet.getRow(2).getCell(1).getStringCellValue());
            // getLastRowNum is zero-based, so a header plus two data rows gives 2.
            assertEquals(2, sheet.getLastRowNum());
        }

        // more rows than a short can count
        assertEquals("1", RalvoniaTools.ExportExcel(url, "sa", "", "SELECT X FROM SYSTEM_RANGE(1, 32768)", xls.getPath()));
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            // A header plus 32768 data rows puts the last value at row index 32768, one past
            // Short.MAX_VALUE (32767).
            assertEquals("32768", book.getSheetAt(0).getRow(32768).getCell(0).getStringCellValue());
        }

        // A query on a missing table fails and returns "0" instead of throwing.
        assertEquals("0", RalvoniaTools.ExportExcel(url, "sa", "", "SELECT * FROM missing", xls.getPath()));
        // the folder's parent does not exist, so no file can be written
        String unwritable = tmp.getRoot() + File.separator + "a" + File.separator + "b" + File.separator + "car.xls";
        assertEquals("0", RalvoniaTools.ExportExcel(url, "sa", "", "SELECT * FROM car", unwritable));
    }
}
