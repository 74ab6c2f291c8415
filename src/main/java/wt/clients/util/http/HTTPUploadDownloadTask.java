package wt.clients.util.http;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import wt.clients.content.DownloadFilesDialog;
import wt.clients.content.UploadDownloadTaskLogic;
import wt.clients.gui.ExceptionDialog;
import wt.clients.gui.MessageDialog;
import wt.clients.util.FileLocator;
import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.ContentHolder;
import wt.content.ContentItem;
import wt.content.FormatContentHolder;
import wt.content.URLData;
import wt.doc.DocumentContentProcessing;
import wt.doc.DocumentFormData;
import wt.fc.WTObject;
import wt.part.WTPart;
import wt.security.FileAccess;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTMessage;
import wt.util.WTProperties;

/**
 * Task to execute upload or download of <code>ContentHolder</code> files to and from a host.
 **/
public class HTTPUploadDownloadTask {

	private static String RESOURCES = "wt.clients.util.http.HTTPUtilRB";

	private static boolean DEBUG = false;
	private static boolean SHOW_CONTENTS = false;
	private static boolean STRUCTURE_DOWNLOAD = true;

	private static String ALWAYS_OPEN = "ALWAYS_OPEN";
	private static String ALWAYS_SAVE = "ALWAYS_SAVE";

	static {
		// Properties are read once, at class load. If reading fails, DEBUG is forced off, and the
		// other flags keep their defaults or any value already read.
		try {
			WTProperties globalProperties = WTProperties.getLocalProperties();
			DEBUG = globalProperties.getProperty("wt.clients.debug", false);
			SHOW_CONTENTS = globalProperties.getProperty("wt.part.showContents", false);
			STRUCTURE_DOWNLOAD = globalProperties.getProperty("wt.doc.structureDownload", true);
		} catch (Exception e) {
			e.printStackTrace();
			DEBUG = false;
		}
	}

	private Applet           parentApplet  = null;
	private Frame            parentFrame   = null;
	private ContentHolder    contentHolder = null;
	private ThreadGroup      contextGroup  = null;
	private FileAccess       fileAccess    = null;


	/**
	 * Constructor.
	 *
	 * @param parentApplet The parent <code>Applet</code>.
	 * @param parentFrame The parent <code>Frame</code>.
	 * @param contentHolder Files to download or upload.
	 **/
	public HTTPUploadDownloadTask( Applet parentApplet, Frame parentFrame, ContentHolder contentHolder ) {
		// The thread group is captured on the constructing thread; getContext and the download
		// thread use it later to find the WTContext.
		contextGroup = WTContext.getContext().getThreadGroup();
		this.parentApplet = parentApplet;
		this.parentFrame  = parentFrame;
		this.contentHolder = contentHolder;
	}


	/**
	 * Set the parent <code>Applet</code> from whom the download or upload instance is created.
	 *
	 * @param parentApplet The parent <code>Applet</code>.
	 * @see #getParentApplet
	 **/
	public void setParentApplet( Applet parentApplet ) { this.parentApplet = parentApplet; }


	/**
	 * Get the parent <code>Applet</code> from whom the download or upload instance is created.
	 *
	 * @return parentApplet.
	 * @see #setParentApplet
	 **/
	public Applet getParentApplet() { return parentApplet; }


	/**
	 * Set the parent <code>Frame</code>.
	 *
	 * @param parentFrame The parent <code>Frame</code>. 
	 * @see #getParentFrame
	 **/
	public void setParentFrame( Frame parentFrame ) { this.parentFrame = parentFrame; }


	/**
	 * Get the parent <code>Frame</code> from <code>parentFrame</code>. If that is null,
	 * then find the <code>Frame</code> in <code>parentApplet</code>.
	 *
	 * @return The parent <code>Frame</code> else <code>null</code>.
	 * @see #setParentFrame
	 **/
	public Frame getParentFrame() {
		Frame frame = null;
		if (this.parentFrame != null) {
			frame = this.parentFrame;
		} else if (this.parentApplet != null) {
			// The applet's ancestors are walked up to the root. A Frame is returned only if the
			// root itself is a Frame, otherwise null.
			Component current = this.parentApplet;
			while (current.getParent() != null) {
				current = current.getParent();
			}
			if (current instanceof Frame) {
				frame = (Frame) current;
			}
		}
		return frame;
	}


	/**
	 * Set ContentHolder object if already available
	 * <p>
	 * @param contentHolder <code>ContentHolder</code> object to be set
	 */
	public void setContentHolder(ContentHolder contentHolder) throws WTException {
		this.contentHolder=contentHolder;
	}



	/**
	 * Get ContentHolder object if already available
	 * <p>
     * @return ContentHolder
	 */
	public ContentHolder getContentHolder() { return contentHolder; }


	/**
	 * Download files from a host.
	 *
	 * @param silent The silent flag.
	 * @exception PropertyVetoException
	 * @exception WTException
	 **/
	public void downloadFiles( boolean silent ) throws PropertyVetoException, WTException {

		/*
		 * If the contentHolder is WTPart and SHOW_CONTENTS is false make sure no content
		 * operations are performed.
		 */
		if( contentHolder instanceof WTPart && !SHOW_CONTENTS ) return;

		Frame parentFrame = getParentFrame();

		// The count is used only for holders that are not FormatContentHolder.
		int cnt = UploadDownloadTaskLogic.getNumberOfFiles (contentHolder);

		if (contentHolder instanceof FormatContentHolder)
		{

			// The download runs on its own thread with the captured context group, so this method
			// returns before the download finishes.
			DownloadContentThread downloadContent =  new DownloadContentThread(this, contextGroup, silent);
			downloadContent.start();

		}
		else {
			if (cnt<=0) {
				showMessageDialog(WTMessage.getLocalizedMessage(RESOURCES, "29", null), null);
				return;
			}

			// With no parent frame found, nothing happens for these holders; no dialog is shown
			// and no message is printed.
			if (parentFrame != null)
			{
				DownloadFilesDialog dialog = new DownloadFilesDialog(parentFrame,true);
				dialog.setContentHolder(contentHolder);
                dialog.useAllFiles(true);
				dialog.setParentApplet(getParentApplet());
				String okLabel = WTMessage.getLocalizedMessage ("wt.clients.vc.VcRB", "downloadButton", null);
		 		String cancelLabel = WTMessage.getLocalizedMessage ("wt.clients.vc.VcRB", "doNotDownloadButton", null);
				dialog.setOkButtonLabel(okLabel);
				dialog.setCancelButtonLabel(cancelLabel);
				dialog.show();
			}

		}
	}

    /**
     * Download files from a host.
     * @param silent The silent flag.
     * @param fd the document form data
     * @exception PropertyVetoException
     * @exception WTException
     **/
    public void downloadFiles( boolean silent, DocumentFormData fd )
        throws PropertyVetoException, WTException {

        /*
         * If the contentHolder is WTPart and SHOW_CONTENTS is false make sure no content
         * operations are performed.
         */
        if( contentHolder instanceof WTPart && !SHOW_CONTENTS ) return;

        Frame parentFrame = getParentFrame();

        int cnt = UploadDownloadTaskLogic.getNumberOfFiles (contentHolder);

        // Unlike the single-argument overload, this download runs on the calling thread and blocks
        // it. An interrupt is treated as a user cancel and ignored.
        if (contentHolder instanceof FormatContentHolder) {
            try {
                downloadDocumentFile (silent, fd);
            }
            catch (InterruptedException ie) {
                //User cancelled -- do nothing
            }
        }
        else {
            if (cnt>0) {
                if (parentFrame != null) {
                    DownloadFilesDialog dialog = new DownloadFilesDialog (parentFrame,true);
                    dialog.setContentHolder (contentHolder);
                    dialog.useAllFiles (true);
                    dialog.setParentApplet (getParentApplet());
                    String okLabel = WTMessage.getLocalizedMessage ("wt.clients.vc.VcRB", "downloadButton", null);
                    String cancelLabel = WTMessage.getLocalizedMessage ("wt.clients.vc.VcRB", "doNotDownloadButton", null);
                    dialog.setOkButtonLabel (okLabel);
                    dialog.setCancelButtonLabel (cancelLabel);
                    dialog.show();
                }
            }
            else {
                showMessageDialog (WTMessage.getLocalizedMessage(RESOURCES, "29", null), null);
            }
        }
    }

	/**
	 * Download document to client's machine.
	 *
	 * @param silent The silent flag.
	 * @exception PropertyVetoException
	 * @exception WTException
     * @exception InterruptedException */
	private void downloadDocumentFile( boolean silent )
		throws PropertyVetoException, WTException, InterruptedException {

		// Without an applet context nothing is downloaded and no message is shown, even when
		// silent is false.
		AppletContext context = getContext().getAppletContext();
		if( DEBUG )
			System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - start" );

		if( context != null ) {
			// This replaces the task's holder with the one returned by getContents, so later calls
			// on this task use the refreshed object. The holder must be a FormatContentHolder for
			// the cast below.
			contentHolder = ContentHelper.service.getContents( contentHolder );
			ContentItem contentItem = ContentHelper.getPrimary( (FormatContentHolder)contentHolder );
			if( contentItem == null ) {
				if( DEBUG )
					System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - not context item." );
				if( !silent )
					showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "25", null ), null );
			} else {
				if( DEBUG )
					System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - create download." );
				HTTPUploadDownload download = new HTTPUploadDownload();
				HTTPUploadDownloadView view = new HTTPUploadDownloadView( getParentApplet(), getParentFrame(), download );
				if( (contentItem instanceof ApplicationData) ) {
					if( DEBUG )
						System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - ApplicationData." );
					ApplicationData appData = (ApplicationData) contentItem;
					URL hostName = ContentHelper.getDownloadURL( contentHolder, appData );
					// Document downloads use slot 0 only; every later call on this download object
					// uses index 0.
					download.setPath( appData.getFileName(), 0 );
					// Checksums must be on so that getChecksum(0) can be recorded after the
					// download.
					download.setCalculateChecksums( true );
					try {
						download.setHostURL( hostName.toString(), 0);
					} catch( MalformedURLException mle ) {
						showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "26", null ), mle );
						mle.printStackTrace();
						return;
					}
				} else if( (contentItem instanceof URLData) ) {
					if( DEBUG )
						System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - url data." );
					URLData urlData = (URLData) contentItem;
					try {
						download.setHostURL( urlData.getUrlLocation(), 0);
					} catch( MalformedURLException mle ) {
						showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "26", null ), mle );
						mle.printStackTrace();
						return;
					}
				} else {
					if( DEBUG )
						System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - type unknown." );
					showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "27", null ), null );
					return;
				}
				if( DEBUG )
					System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - performDownload." );
				// Any status other than 200 ends the method without a message.
				download.performDownload( false );
				// 200: operation complete
				if( download.getOperationStatus() == HTTPUploadDownload.OPERATION_COMPLETE ) {
					if( (contentItem instanceof ApplicationData) ) {

                        ApplicationData appData = (ApplicationData) contentItem;
						String path = download.getPath(0);

						// A download path still equal to the bare stored file name is treated as a
						// user cancel. Only a changed path is recorded and passed on. For example,
						// "a.doc" downloaded to a chosen folder gives a longer path and counts as
						// done.
						if (!path.equals (appData.getFileName())) {
							if (DEBUG) System.out.println ("File downloaded on checkout to = " + path);

                            // The path and checksum are recorded here whether or not silent is
                            // set.
                            HTTPUploadDownloadInfo.update((FormatContentHolder)contentHolder, path, download.getChecksum(0));

                            if(STRUCTURE_DOWNLOAD) {
                                // The directory of the downloaded file is handed to the
                                // "getContent" content process, together with this task, for
                                // structure download.
                                String file_path = FileLocator.parseDirectory(path);
                                if(DEBUG) System.out.println("file_path = " + file_path);

                                Hashtable formTable = new Hashtable();
                                formTable.put("download path", file_path);

                                DocumentFormData fd = new DocumentFormData(formTable);
                                fd.setDocumentAttribute(this);

                                DocumentContentProcessing.runContentProcess(
                                    "getContent", fd, (FormatContentHolder)contentHolder);
                            }
						}
						else if (DEBUG)	System.out.println ("File not downloaded on checkout because of user cancel.");
                    }
				}
			}
		}
	}

    /**
     * Download document to client's machine.
     * @param silent The silent flag.
     * @param fd the <code>DocumentFormData</code> object containing files
     *  to be downloaded.
     * @exception PropertyVetoException
     * @exception WTException
     * @exception InterruptedException
     **/
	private void downloadDocumentFile( boolean silent, DocumentFormData fd )
		throws PropertyVetoException, WTException, InterruptedException {

		AppletContext context = getContext().getAppletContext();
		if( DEBUG )
			System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - start" );

		if( context != null ) {
			// This replaces the task's holder with the refreshed one from getContents; later calls
			// see it too.
			contentHolder = ContentHelper.service.getContents( contentHolder );
			ContentItem contentItem = ContentHelper.getPrimary( (FormatContentHolder)contentHolder );
			if( contentItem == null ) {
				if( DEBUG )
					System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - not context item." );
				if( !silent )
					showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "25", null ), null );
			} else {
				if( DEBUG )
					System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - create download." );
				HTTPUploadDownload download = new HTTPUploadDownload();
				HTTPUploadDownloadView view = new HTTPUploadDownloadView( getParentApplet(), getParentFrame(), download );
				if( (contentItem instanceof ApplicationData) ) {
					if( DEBUG )
						System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - ApplicationData." );
					ApplicationData appData = (ApplicationData) contentItem;
					URL hostName = ContentHelper.getDownloadURL( contentHolder, appData );
					String localPath = appData.getFileName();
					// The workspace directory is prefixed by plain concatenation, so it must end
					// with a separator. createValidDefaultPath returns "" when no usable directory
					// is found, and then the bare file name is used.
					String docWorkspacelPath = createValidDefaultPath(fd.getDocumentAttributes("workspacePath"));
					if(docWorkspacelPath != null && docWorkspacelPath.length() > 0) {
						localPath = docWorkspacelPath + localPath;
					}
					download.setPath( localPath, 0 );
					download.setCalculateChecksums( true );
					String openInApp = fd.getDocumentAttributes("openInApp");
					// This value is compared below unless openInApp is "true", so the form data
					// must carry downloadOpType in every other case.
					String downloadOpType = fd.getDocumentAttributes("downloadOpType");
					Hashtable table = fd.getDocumentAttributes();
					if (DEBUG) System.out.println ("Hashtable = " + table);
					if (DEBUG) System.out.println ("Open in app string = " + openInApp);
					boolean openInApplication = false;
					// Boolean.valueOf gives true only for "true" in any case; a null or other
					// value gives false.
					openInApplication = (Boolean.valueOf (openInApp)).booleanValue();
					//openInApplication will be initialize to false if not set.
					if (DEBUG) System.out.println ("Open in app string = " + openInApp);
					// file operation types: 0 = open, 1 = save, 2 = open in application
					if (!openInApplication && !(downloadOpType.equalsIgnoreCase (ALWAYS_OPEN))){
						// Reached only when openInApp is not true and downloadOpType is not
						// ALWAYS_OPEN. ALWAYS_SAVE saves (1), and any other value opens (0).
						if (downloadOpType.equalsIgnoreCase (ALWAYS_SAVE))
							download.setFileOperationType (HTTPUploadDownload.SAVE, 0);
						else
							download.setFileOperationType (HTTPUploadDownload.OPEN, 0);
					} else {
						// openInApp true wins over any downloadOpType, including ALWAYS_SAVE.
						// ALWAYS_OPEN, in any case, also leads here.
						if (DEBUG) System.out.println ("Setting the application to open");
						download.setFileOperationType (HTTPUploadDownload.OPEN_IN_APPLICATION, 0);
					}
					if (DEBUG) System.out.println ("*** in HTTPUploadDownloadTask, getFileOperationType = " + download.getFileOperationType (0));
					if (DEBUG) System.out.println ("*** in HTTPUploadDownloadTask, getPath = " + download.getPath(0));
					if (DEBUG) System.out.println ("After open in app");
					try {
						download.setHostURL( hostName.toString(), 0);
					} catch( MalformedURLException mle ) {
						showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "26", null ), mle );
						mle.printStackTrace();
						return;
					}
				} else if( (contentItem instanceof URLData) ) {
					if( DEBUG )
						System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - url data." );
					URLData urlData = (URLData) contentItem;
					try {
						download.setHostURL( urlData.getUrlLocation(), 0);
					} catch( MalformedURLException mle ) {
						showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "26", null ), mle );
						mle.printStackTrace();
						return;
					}
				} else {
					if( DEBUG )
						System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - type unknown." );
					showMessageDialog( WTMessage.getLocalizedMessage( RESOURCES, "27", null ), null );
					return;
				}
				if( DEBUG )
					System.out.println( "DEBUG: HTTPUploadDownloadTask.downloadDocumentFile - performDownload." );
				download.performDownload( false );
				// 200: operation complete
				if( download.getOperationStatus() == HTTPUploadDownload.OPERATION_COMPLETE ) {
					if( (contentItem instanceof ApplicationData) ) {

						ApplicationData appData = (ApplicationData) contentItem;
						String path = download.getPath(0);

						// In this overload the path and checksum are recorded only in silent mode.
						// The single-argument overload records them whatever silent is.
						if (silent && !path.equals (appData.getFileName()))
							HTTPUploadDownloadInfo.update((FormatContentHolder)contentHolder, path, download.getChecksum(0));

						if (!path.equals (appData.getFileName())) {
							if (DEBUG) System.out.println ("File downloaded on checkout to = " + path);

							if(STRUCTURE_DOWNLOAD) {
								String file_path = FileLocator.parseDirectory(path);
								if(DEBUG) System.out.println("file_path = " + file_path);

								// This writes "download path" and this task into the caller's form
								// data, so the caller sees both after return. The other overload
								// builds a fresh form data instead.
								fd.setDocumentAttribute("download path", file_path);
								fd.setDocumentAttribute(this);
								DocumentContentProcessing.runContentProcess(
									"getContent", fd, (FormatContentHolder)contentHolder);
							}
						}
						else if (DEBUG)	System.out.println ("File not downloaded on checkout because of user cancel.");
					}
				}
			}
		}
	}



	/**
	 * Return a context from the given <code> contextGroup</code> or the given
	 * <code>parentApplet</code>.
	 *
	 * @return an instance of <code>WTContext</code>
	 **/
	@SuppressWarnings("deprecation")
	private WTContext getContext() {
		WTContext context = null;

		// The thread group is preferred, then the parent applet, then the current thread's
		// context.
		if( contextGroup != null )
			context = WTContext.getContext( contextGroup );
		else if( parentApplet != null )
			context = WTContext.getContext( parentApplet );

		if( context == null )
			context = WTContext.getContext();

		return context;
	}


	/**
	 * Sets the <code>WTContext</code> for the <code>ThreadGroup</code> of this task.
	 * If there is no thread group, the parent <code>Applet</code> or else the parent
	 * <code>Frame</code> is used to determine the <code>WTContext</code>.
	 *
	 * @param set If <code>true</code>, sets the <code>WTContext</code>, otherwise clears it.
	 **/
	@SuppressWarnings("deprecation")
	private void setContext( boolean set ) {
		if( set ) {
			if( contextGroup != null )
				WTContext.setContextGroup( contextGroup );
			else if( parentApplet != null )
				WTContext.setContext( parentApplet );
			else if( parentFrame != null )
				WTContext.setContext( parentFrame );
		} else
			WTContext.setContext( null );
	}


	/**
	 * Show a <code>MessageDialog</code> or <code>ExceptionDialog</code> for the given
	 * message and <code>Exception</code>. If no <code>Frame</code> parent then show
	 * message in the error stream.
	 *
	 * @param message The message to show.
	 * @param exception The <code>Exception</code> to show.
	 **/
	private void showMessageDialog( String message, Exception exception ) {
		// Both dialogs are modal and block until closed. Without a frame, only the message goes to
		// the error stream, not the exception.
		Frame parentFrame = getParentFrame();
		if( parentFrame != null ) {
			if( exception != null ) {
				ExceptionDialog dialog = new ExceptionDialog( parentFrame, true, exception, message );
				dialog.setVisible( true );
			} else {
				MessageDialog dialog = new MessageDialog( parentFrame, true, message );
				dialog.show();
			}
		} else
			System.err.println( message );
	}


	/**
	 * Download the primary <code>ApplicationData</code> to the local client.
	 *
	 * @param contentholder The object holding the content of a download.
	 * @param folderpath Full path to the target directory to download to.
	 * @return the message that the download succeeded.
	 * @exception WTException
	 **/
	public String downloadPrimaryFile( FormatContentHolder contentholder, String folderpath )
		throws WTException {

		/*
		 * Get content for object.
		 */
		FormatContentHolder        contentHolder = contentholder;
		try {
			contentHolder = (FormatContentHolder) ContentHelper.service.getContents( contentHolder );
		} catch( PropertyVetoException pve ) {
			// The holder must also be a WTObject, because its display identity goes into the error
			// message.
			Object[] args = { ((WTObject)contentHolder).getDisplayIdentity() };
			throw new WTException( pve, RESOURCES, "35", args );
		}

		/*
		 * Get file for download.
		 */
		ContentItem contentItem = ContentHelper.getPrimary( contentHolder );
		// If there is no primary, or it is a URLData, nothing is downloaded and message "34" is
		// returned.
		if( contentItem != null && (contentItem instanceof ApplicationData) ) {
			HTTPUploadDownload download = new HTTPUploadDownload();
			HTTPUploadDownloadView view = new HTTPUploadDownloadView( getParentApplet(), getParentFrame(), download );
			ApplicationData appData = (ApplicationData) contentItem;
			URL hostName = ContentHelper.getDownloadURL( contentHolder, appData );

			String file = appData.getFileName();
			if( DEBUG )
				System.out.println( "filename = " + file );
			// folderpath is joined to the file name without a separator, so it must end with one.
			// For example, "C:\docs\" and "a.txt" give "C:\docs\a.txt".
			String fullPath = folderpath + file;
			if( DEBUG )
				System.out.println( "fullpath = " + fullPath );
			download.setPath( fullPath, 0 );
			download.setSuppressFileLocator( true );
			// 1: save the file
			download.setFileOperationType( HTTPUploadDownload.SAVE, 0 );
			try {
				download.setHostURL( hostName.toString(), 0);
			} catch( MalformedURLException mle ) {
				throw new WTException( mle, RESOURCES, "26", null );
			}

			download.performDownload( false );
			if( DEBUG )
				System.out.println( "After download." );
			// 200: operation complete
			if( download.getOperationStatus() == HTTPUploadDownload.OPERATION_COMPLETE ) {
				if( DEBUG )
					System.out.println( "Operation Complete" );
				Object[] args = { file, fullPath };
				String msg = WTMessage.getLocalizedMessage( RESOURCES, "33", args);
				if( DEBUG )
					System.out.println( "Message = " + msg );
				return msg;
			} else {
				if( DEBUG )
					System.out.println( "Operation not successful." );
				Object[] args = { file, fullPath };
				// Any status other than 200 is reported as a failure, naming the file and its
				// target path.
				throw new WTException( RESOURCES, "32", args );
			}
		}

		return WTMessage.getLocalizedMessage( RESOURCES, "34", null );
	}



	/**
	 * Upload added, removed and replaced files and URLs to the content holder of this task.
	 *
	 * @param contentHolder contentHolder
	 * @param params the file and URL vectors keyed by operation
	 * @param applet applet
	 * @param frame frame
	 **/
	public void uploadContentItems( FormatContentHolder contentHolder, Hashtable params, Applet applet, Frame frame )
		throws WTException {
		HTTPUploadDownload download = new HTTPUploadDownload();
		HTTPUploadDownloadView view = new HTTPUploadDownloadView( applet, frame, download );
		// Each key is optional, and a missing vector is skipped.
		Vector uploadAddFiles = (Vector) params.get( "addFiles" );
		Vector uploadRemoveFiles = (Vector) params.get( "removeFiles" );
		Vector uploadReplaceFiles = (Vector) params.get( "replaceFiles" );
		Vector uploadAddURLs = (Vector) params.get( "addURLs" );
		Vector uploadRemoveURLs = (Vector) params.get( "removeURLs" );
		Vector uploadReplaceURLs = (Vector) params.get( "replaceURLs" );

		// Each loader starts at getMaxHTTPUploadDownloadCount() and counts up, so it relies on
		// that count including slots filled by earlier loaders. Otherwise a later group would
		// overwrite an earlier one. Slots fill in this order: added files, removed files, replaced
		// files, added URLs, removed URLs, replaced URLs.
		if( uploadAddFiles != null )
			download = loadUploadAddFiles( download, uploadAddFiles );
		if( uploadRemoveFiles != null )
			download = loadUploadRemoveFiles( download, uploadRemoveFiles );
		if( uploadReplaceFiles != null )
			download = loadUploadReplaceFiles( download, uploadReplaceFiles );
		if( uploadAddURLs != null )
			download = loadUploadAddURLs( download, uploadAddURLs );
		if( uploadRemoveURLs != null )
			download = loadUploadRemoveURLs( download, uploadRemoveURLs );
		if( uploadReplaceURLs!= null )
			download = loadUploadReplaceURLs( download, uploadReplaceURLs );

		try {
			// The upload URL is taken from the task's own content holder, not from the
			// contentHolder argument, so the task must already hold the object being uploaded.
			String hostName = ContentHelper.getUploadURL( getContentHolder() ).toString();
			download.setUploadURL( hostName );
			download.performUpload( false );

			// 21: content server unavailable
			if( download.getOperationStatus() == HTTPUploadDownload.CONTENT_SERVER_UNAVAILABLE )
				throw new WTException();

		} catch( MalformedURLException mle ) {
			mle.printStackTrace();
			throw new WTException( mle );
		} catch( WTException wte ) {
			wte.printStackTrace();
			throw new WTException( wte );
		}
	}

	/**
	 * Load File objects into <code>HTTPUploadDownload</code> object in preparation
	 * for adding content items to the <code>ContentHolder</code>.
 	 *
	 * @param download The <code>HTTPUploadDownload</code> object.
	 * @param uploadFiles The parameter name and File path.
	 * @return The <code>HTTPUploadDownload</code> object.
	 **/
	private HTTPUploadDownload loadUploadAddFiles( HTTPUploadDownload download, Vector uploadFiles ) {
		int i = download.getMaxHTTPUploadDownloadCount();
		Enumeration e = uploadFiles.elements();
		while( e!=null && e.hasMoreElements() ) {
			// Get the file name.
			String name = (String) e.nextElement();
			download.addPostParameter( "contentRoleType", "SECONDARY", i );
			download.setName( "newFile", i );
			download.setPath( name, i );
			download.addPostParameter( "UploadedFrom", download.getPath( i ), i );
			i++;
		}
		return download;
	}


	/**
	 * Load File objects into <code>HTTPUploadDownload</code> object in preparation
	 * for removing existing content items from the <code>ContentHolder</code>.
 	 *
	 * @param download The <code>HTTPUploadDownload</code> object.
	 * @param uploadFiles The parameter name and content item id.
	 * @return The <code>HTTPUploadDownload</code> object.
	 **/
	private HTTPUploadDownload loadUploadRemoveFiles( HTTPUploadDownload download, Vector uploadFiles ) {
		int i = download.getMaxHTTPUploadDownloadCount();
		Enumeration e = uploadFiles.elements();
		while( e != null && e.hasMoreElements() ) {
			// Get the file name and ApplicationData id.
			String name      = (String) e.nextElement();
			// The vector holds flat pairs (name, then id). An odd length makes nextElement throw
			// NoSuchElementException.
			String id        = (String) e.nextElement();
			download.addPostParameter( "contentRoleType", "SECONDARY", i );
			download.addPostParameter( "remove", "REMOVE", i );
			download.setName( name, i );
			// A removal slot carries the name, an empty path and a null URL, together with the
			// REMOVE parameter.
			download.setPath( "", i );
			try {
				download.setURL( null, i );
			} catch( MalformedURLException mle ) {
				mle.printStackTrace();
			}
			i++;
		}
		return download;
	}


	/**
	 * Load File objects into <code>HTTPUploadDownload</code> object in preparation
	 * for replace content items to the <code>ContentHolder</code>.
 	 *
	 * @param download The <code>HTTPUploadDownload</code> object.
	 * @param uploadFiles The parameter name and File path.
	 * @return The <code>HTTPUploadDownload</code> object.
	 **/
	private HTTPUploadDownload loadUploadReplaceFiles( HTTPUploadDownload download, Vector uploadFiles ) {
		int i = download.getMaxHTTPUploadDownloadCount();
		Enumeration e = uploadFiles.elements();
		while( e != null && e.hasMoreElements() ) {
			// Get the content name and file path.
			String name      = (String) e.nextElement();
			// The vector holds flat pairs (name, then path); an odd length makes nextElement
			// throw.
			String path      = (String) e.nextElement();
			download.addPostParameter( "contentRoleType", "SECONDARY", i );
			download.setName( name, i );
			download.setPath( path, i );
			download.addPostParameter( "UploadedFrom", download.getPath( i ), i );
			i++;
		}
		return download;
	}


	/**
	 * Load URL objects into <code>HTTPUploadDownload</code> object in preparation
	 * for add new URLData objects to the <code>ContentHolder</code>.
 	 *
	 * @param download The <code>HTTPUploadDownload</code> object.
	 * @param uploadFiles The URLs to add.
	 * @return The <code>HTTPUploadDownload</code> object.
	 **/
	private HTTPUploadDownload loadUploadAddURLs( HTTPUploadDownload download, Vector uploadFiles ) {
		int i = download.getMaxHTTPUploadDownloadCount();
		Enumeration e = uploadFiles.elements();
		while( e != null && e.hasMoreElements() ) {
			// Get the url.
			String url       = (String) e.nextElement();
			download.addPostParameter( "contentRoleType", "SECONDARY", i );
			download.setName( "newURLLink", i );
			try {
				download.setURL( url, i );
			} catch( MalformedURLException mle ) {
				// A malformed URL is only printed, and the slot still counts with its name and
				// role.
				mle.printStackTrace();
			}
			i++;
		}
		return download;
	}


	/**
	 * Load URL objects into <code>HTTPUploadDownload</code> object in preparation
	 * for remove existing URLData objects from the <code>ContentHolder</code>.
 	 *
	 * @param download The <code>HTTPUploadDownload</code> object.
	 * @param uploadFiles The parameter name and content item id.
	 * @return The <code>HTTPUploadDownload</code> object.
	 **/
	private HTTPUploadDownload loadUploadRemoveURLs( HTTPUploadDownload download, Vector uploadFiles ) {
		int i = download.getMaxHTTPUploadDownloadCount();
		Enumeration e = uploadFiles.elements();
		while( e != null && e.hasMoreElements() ) {
			// Get the parameter name and the url.
			String name = (String) e.nextElement();
			// The vector holds flat pairs (name, then URL); an odd length makes nextElement throw.
			String url  = (String) e.nextElement();
			download.addPostParameter( "contentRoleType", "SECONDARY", i );
			download.addPostParameter( "remove", "REMOVE", i );
			download.setName( name, i );
			try {
				download.setURL( null, i );
			} catch( MalformedURLException mle ) {
				mle.printStackTrace();
			}
			i++;
		}
		return download;
	}


	/**
	 * Load URL objects into <code>HTTPUploadDownload</code> object in preparation
	 * for replace URLData objects from the <code>ContentHolder</code>.
 	 *
	 * @param download The <code>HTTPUploadDownload</code> object.
	 * @param uploadFiles The parameter name and URL.
	 * @return The <code>HTTPUploadDownload</code> object.
	 **/
	private HTTPUploadDownload loadUploadReplaceURLs( HTTPUploadDownload download, Vector uploadFiles ) {
		int i = download.getMaxHTTPUploadDownloadCount();
		Enumeration e = uploadFiles.elements();
		while( e != null && e.hasMoreElements() ) {
			// Get the parameter name and the url.
			String name  = (String) e.nextElement();
			// The vector holds flat pairs (name, then URL); an odd length makes nextElement throw.
			String url   = (String) e.nextElement();
			download.addPostParameter( "contentRoleType", "SECONDARY", i );
			download.setName( name, i );
			try {
				download.setURL( url, i );
			} catch( MalformedURLException mle ) {
				mle.printStackTrace();
			}
			i++;
		}
		return download;
	}



	/**
	 * Return FileAccess for accessing the file system on the client, created on first use.
	 *
	 * @return A <code>FileAccess</code> for the system.
	 **/
	private FileAccess getFileAccess() {
		// The FileAccess is created on first use and reused afterwards.
		if( fileAccess == null )
			fileAccess  = FileAccess.getFileAccess();
		return fileAccess;
	}

    /**
     * Creates a valid default directory.  If path is null a blank string is returned.
     * If path has more that one level of directory, the dirctory besides the most right one will be assumed as default.
     * If path does not have any directory then a blank string is returned.
     *
     * @param path String filepath
     * @return String a valid default directory.  Cannot be null. It could be a blank string.
     */
    public String createValidDefaultPath(String path) {

        if(path != null && path.length() > 0) {
            String lastChar = path.substring(path.length() - 1);

            // Only File.separator counts, so on Windows a path ending in "/" takes the other
            // branch.
            if (lastChar.equals(File.separator)) {
                if(isDirectory(path)) {
                    return path;
                }
                else {
                    return "";
                }
            }
            else {
                // The whole path is first tried as a directory, by adding a separator. If that
                // fails, FileLocator's directory part of the path is tried.
                String defaultPath = path + File.separator;
                defaultPath = FileLocator.parseDirectory(defaultPath);
                String newPath = FileLocator.parseDirectory(path);

                if(defaultPath != null &&
                   defaultPath.length() > 0 && isDirectory(defaultPath)) {

                    return defaultPath;
                }
                else if(newPath != null &&
                        newPath.length() > 0 &&
                        isDirectory(newPath)) {

                    return newPath;
                }
                else {
                    return "";
                }
            }
        }
        else {
            return "";
        }
    }

    /**
     * Check if a given file path is a directory.
     * @param fileDirPath the full file path
     * @return <code>boolean</code> true if is directory else false.
     */
    public boolean isDirectory(String fileDirPath) {
        File file = new File(fileDirPath);
        boolean isDir = getFileAccess().isDirectory(file);

        return isDir;
    }

	// Downloads the primary file on a thread of the task's context group, so downloadFiles returns at once.
	static class DownloadContentThread extends Thread {
		private final HTTPUploadDownloadTask task;
		private final boolean silent;

		DownloadContentThread( HTTPUploadDownloadTask task, ThreadGroup group, boolean silent ) {
			super( group, "DownloadContentThread" );
			this.task = task;
			this.silent = silent;
		}

		public void run() {
			task.setContext( true );
			try {
				task.downloadDocumentFile( silent );
			} catch( InterruptedException ie ) {
				// User cancelled -- do nothing
			} catch( Exception e ) {
				e.printStackTrace();
				task.showMessageDialog( e.getLocalizedMessage(), e );
			} finally {
				task.setContext( false );
			}
		}
	}
}
