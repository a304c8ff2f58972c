/*
 * Renders XML through XSL-FO with Apache FOP, either to a PDF file or to a printer job, and stores
 * named XML document templates in the DOCT table. Both render paths load FOP settings from
 * fop-v2.xml in the resource directory, after resolveResourcePath swaps a Windows network path for
 * a local temp copy; that directory's URI is also FOP's base for resolving relative references.
 * Rendering errors are printed, so both render methods return normally after a failure, while
 * template reads and writes wrap SQLException in DatabaseException.
 */
package com.garsazo.quickreceipt.support;

import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.commons.io.FileUtils;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.events.EventListener;
import org.apache.fop.fonts.FontManager;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.DocumentTemplate;

public class ReportRenderer {

	/**
	 * Looks a template up by name; loadTemplate reads only the first matching row.
	 */
	private String selectSql = " SELECT DOCT_ID, DOCT_NAME, DOCT_XML FROM DOCT WHERE DOCT_NAME = ?";

	/**
	 * Matches by name only, so saveTemplate changes nothing when no row has that name.
	 */
	private String updateSql = " UPDATE DOCT SET DOCT_XML = ? WHERE DOCT_NAME = ? ";

	/**
	 * The XSLT output is streamed straight into FOP's SAX handler, so the FO document is never
	 * held as text; the PDF bytes are buffered into the given file.
	 */
	public static void renderPdf(String xml, File xslt, File file) {

		try {

			DefaultConfigurationBuilder cfgBuilder = new DefaultConfigurationBuilder();

			String workingDir = AppPaths.getDirectory("resource");
			workingDir = resolveResourcePath(workingDir);

			FileInputStream fis = new FileInputStream(new File(workingDir, "fop-v2.xml"));
			Configuration configuration;
			try {
				configuration = cfgBuilder.build(fis);
			} finally {
				fis.close();
			}

			URI uri = new File(workingDir).toURI();

			FopFactoryBuilder builder = new FopFactoryBuilder(uri)
					.setConfiguration(configuration);

			FopFactory fopFactory = builder.build();
			FontManager fontManager = fopFactory.getFontManager();
			// Makes FOP skip its font cache, so fonts are read from the configuration on each
			// call.
			fontManager.disableFontCache();

			FOUserAgent agent = fopFactory.newFOUserAgent();

			EventListener listener = new FopEventLogger();
			// FopEventLogger receives FOP's rendering events for this document.
			agent.getEventBroadcaster().addEventListener(listener);

			OutputStream os = new BufferedOutputStream(new FileOutputStream(file));

			try {

				Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, agent, os);

				TransformerFactory factory = TransformerFactory.newInstance();
				Transformer transformer = factory
						.newTransformer(new javax.xml.transform.stream.StreamSource(
								xslt));
				// Passed as the XSLT parameter versionParam; it has an effect only if the
				// stylesheet declares that parameter.
				transformer.setParameter("versionParam", "2.0");

				Source src = new javax.xml.transform.stream.StreamSource(
						new StringReader(xml));
				Result res = new SAXResult(fop.getDefaultHandler());
				transformer.transform(src, res);

			}

			catch (FOPException e) {
				e.printStackTrace();
			}

			catch (TransformerConfigurationException e) {
				e.printStackTrace();
			}

			catch (TransformerException e) {
				e.printStackTrace();
			}

			finally {
				fis.close();
				// Closing the buffered stream flushes the remaining PDF bytes to the file, and
				// runs even after a transform error has been printed.
				os.close();
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The result of transform is fed as XML through an identity transformer into FOP's print
	 * renderer for the given job.
	 */
	public static void printDocument(String xml, File xslFile, PrinterJob job) {

		try {

			StringWriter sw = new StringWriter();
			String xsl = null;
			xsl = AccountDao.transform(xml, xslFile, sw);

			String workingDir = AppPaths.getDirectory("resource");
			workingDir = resolveResourcePath(workingDir);

			DefaultConfigurationBuilder cfgBuilder = new DefaultConfigurationBuilder();
			FileInputStream fis = new FileInputStream(new File(workingDir,
					"fop-v2.xml"));
			Configuration cfg;
			try {
				cfg = cfgBuilder.build(fis);
			} finally {
				fis.close();
			}

			URI uri = new File(workingDir).toURI();

			FopFactoryBuilder builder = new FopFactoryBuilder(uri)
					.setConfiguration(cfg);
			FopFactory fopFactory = builder.build();

			FOUserAgent userAgent = fopFactory.newFOUserAgent();
			// Registers the job under the renderer option key printerjob, so FOP's print renderer
			// sends pages to this job.
			userAgent.getRendererOptions().put("printerjob", job);
			// The print output type takes no output stream; pages go to the printer job.
			org.apache.fop.apps.Fop fop = fopFactory.newFop(
					MimeConstants.MIME_FOP_PRINT, userAgent);

			TransformerFactory factory = TransformerFactory.newInstance();

			Transformer transformer = factory.newTransformer();

			Source src = new javax.xml.transform.stream.StreamSource(
					new StringReader(xsl));

			Result res = new SAXResult(fop.getDefaultHandler());
			transformer.transform(src, res);

			fis.close();

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only a path starting with two backslashes on Windows, a network share, is redirected:
	 * resources are copied into a resources folder in the temp directory when the xml, ttf and otf
	 * files differ from the share, and that local path is returned. Any other path, or one whose
	 * check or copy throws IOException, is returned unchanged.
	 */
	public static String resolveResourcePath(String workingDir) {

		try {

			// resources on a network share are copied to a local temp folder
			if (ReceiptUtils.isWindows()
					&& workingDir.substring(0, 1).equals("\\")
					&& workingDir.substring(1, 2).equals("\\")) {

				File destFile = new File(System.getProperty("java.io.tmpdir"),
						"resources");

				if (!FileUtil.hasSameContent(new File(workingDir), destFile,
						new String[] { "xml", "ttf", "otf" })) {

					destFile.mkdirs();
					// Copies the directory AppPaths reports rather than the workingDir argument,
					// filtered by ResourceFileFilter; the true flag keeps file dates.
					FileUtils.copyDirectory(
							new File(AppPaths.getDirectory("resource")),
							destFile, new ResourceFileFilter(), true);

				}

				workingDir = destFile.getAbsolutePath();

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return workingDir;

	}

	/**
	 * Returns an empty string when no template has that name.
	 */
	public String loadTemplate(Connection connection, String name)
			throws DatabaseException {

		String xml = "";

		try {

			PreparedStatement ps = connection.prepareStatement(selectSql);
			try {
				ps.setString(1, name);
				ResultSet rs = ps.executeQuery();
				try {
					if (rs.next()) {
						xml = rs.getString("DOCT_XML");
					}
				} finally {
					rs.close();
				}
			} finally {
				ps.close();
			}

		}

		catch (SQLException e) {
			throw new DatabaseException(e);
		}

		return xml;

	}

	/**
	 * Stores the template's serialized XML in the row that has its name.
	 */
	public void saveTemplate(Connection connection, DocumentTemplate dt)
			throws DatabaseException {

		try {

			PreparedStatement ps = connection.prepareStatement(updateSql);
			try {
				ps.setString(1, dt.toXml());
				ps.setString(2, dt.getName());

				ps.executeUpdate();
			} finally {
				ps.close();
			}

		}

		catch (SQLException e) {
			throw new DatabaseException(e);
		}

	}

}
