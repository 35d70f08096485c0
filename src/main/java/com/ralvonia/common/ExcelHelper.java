/*
 * Runs a SQL query through SqlHelper and saves its result as a one-sheet .xls workbook at a given
 * path. ExportExcel prepares the save path, fetches the ResultSet and calls createExcelSheet. That
 * method writes the header row from column labels and then one row of text cells per result row.
 * exportExcel then adds gridlines and a page footer and writes the workbook. The workbook, sheet
 * and tableHeader are instance state built up across these calls, so the header must be set before
 * rows are read, and one instance fills one sheet.
 */
package com.ralvonia.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelHelper {
    /**
     * Null until setHeader runs; its length sets how many columns every data row reads.
     */
    public String[] tableHeader = null;
    public HSSFWorkbook demoWorkBook = new HSSFWorkbook();
    private String sheetName = "Sheet1";
    /**
     * The tab is always named "Sheet1"; the sheetName argument of createTableHeader only sets the
     * centered print header text.
     */
    public HSSFSheet demoSheet = demoWorkBook.createSheet(sheetName);

    /**
     * 读取结果集的列名作为表头
     */
    private void setHeader(ResultSet rs) {
        try {
            ResultSetMetaData metaData = rs.getMetaData();
            int count = metaData.getColumnCount();
            // If getMetaData or a label lookup throws, the error is only printed and tableHeader
            // keeps its old value, which is null on the first call, so createTableHeader then
            // stops at tableHeader.length.
            tableHeader = new String[count];
            for (int i = 0; i < count; i++) {
                // JDBC columns count from 1, so index i reads column i+1; with three columns,
                // labels 1..3 fill tableHeader[0..2], and a column alias from AS is used as its
                // label.
                tableHeader[i] = metaData.getColumnLabel(i + 1);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 表头创建
     */
    public void createTableHeader(ResultSet rs , String sheetName) {
        setHeader(rs);
        HSSFHeader header = demoSheet.getHeader();
        header.setCenter(sheetName);

        // Header row 0 gets one cell per result column. createExcelSheet reads the same count for
        // every data row.
        int cellNumber = tableHeader.length;
        HSSFRow headerRow = demoSheet.createRow(0);
        for (int i = 0; i < cellNumber; i++) {
            HSSFCell headerCell = headerRow.createCell(i);
            headerCell.setCellValue(tableHeader[i]);
        }
    }

    /**
     * 表格数据创建
     */
    public void createTableRow(List<String> cells , int rowIndex){
        // An .xls sheet holds rows 0 to 65535.
        HSSFRow row = demoSheet.createRow(rowIndex);
        for(int i=0;i<cells.size();i++){
            HSSFCell cell = row.createCell(i);
            cell.setCellValue(cells.get(i));
        }
    }

    /**
     * 创建内容
     * @throws Exception
     */
    public void createExcelSheet(ResultSet rs , String sheetName) throws Exception {
        createTableHeader(rs,sheetName);

        // Data starts at row 1 because row 0 holds the header.
        int rowIndex = 1;
        while (rs.next()){
            List<String> cells = new ArrayList<>();
            int cellNumber = tableHeader.length;
            for (int i=1;i<=cellNumber;i++){
                // Every value is read with getString, so numbers and dates land in the sheet as
                // text cells.
                cells.add(rs.getString(i));
            }
            createTableRow(cells,rowIndex);
            rowIndex++;
        }
    }

    /**
     * 导出
     * @throws IOException
     */
    public void exportExcel(OutputStream os) throws IOException
    {
        demoSheet.setGridsPrinted(true);
        HSSFFooter footer = demoSheet.getFooter();
        // The footer uses page-number fields that the spreadsheet program fills in when printing,
        // e.g. "Page 2 of 5".
        footer.setRight("Page " + HSSFFooter.page() + " of "
                + HSSFFooter.numPages());

        // The stream is not closed here; the caller owns it.
        demoWorkBook.write(os);
    }

    public void ExportExcel(String sqlConnectionUrl,String username,String password,String sql,String xlsFileName){
        String saveXlsPath = getSavePath(xlsFileName);
        ResultSet rs = SqlHelper.GetData(sqlConnectionUrl,username,password,sql);
        FileOutputStream fos = null;
        try {
            createExcelSheet(rs,sheetName);
            fos = new FileOutputStream(saveXlsPath);
            exportExcel(fos);
            System.out.println("表格已成功导出到 : " + saveXlsPath);
        } catch (Exception ex) {
            System.out.println("表格导出出错，错误信息 ："
                    + ex + "\n错误原因可能是表格已经打开。");
            ex.printStackTrace();
            // Rethrowing lets RalvoniaTools.ExportExcel report "0".
            throw new RuntimeException(ex);
        } finally {
            try {
                // fos is still null if the failure came before the file was opened; the resulting
                // exception is caught and printed here.
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private String getSavePath(String xlsFileName){
        // xlsFileName must contain a File.separator. For "C:\\out\\a.xls", path is "C:\\out" and
        // fileName keeps its leading separator: "\\a.xls".
        String path = xlsFileName.substring(0,xlsFileName.lastIndexOf(File.separator));
        String fileName = xlsFileName.substring(xlsFileName.lastIndexOf(File.separator));
        String saveXlsPath = path + File.separator;
        String saveXlsFile = path + File.separator + fileName;

        File dir = new File(saveXlsPath);
        File file = new File(saveXlsFile);
        // mkdir creates only the last folder, so for "C:\\a\\b\\x.xls" with no "C:\\a", nothing is
        // created and opening the file later throws.
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        if (file.exists()) {
            // An old file is removed so the export replaces it; if deletion fails, opening the
            // stream in ExportExcel is where the error surfaces.
            file.delete();
        }
        return saveXlsFile;
    }

    public static void main(String[] args) {
    }
}
