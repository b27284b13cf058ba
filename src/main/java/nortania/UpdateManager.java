package nortania;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import com.miratra.q.io.FileSystemAccess;
import com.miratra.q.io.FileUtil;
import com.miratra.q.io.PathUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>
 * API for managing updates.
 * </p>
 * <p>
 * To schedule an update use {@link #schedule(UpdateSchedule)}, for initiating one use
 * {@link #fetch(boolean, boolean, Session, UpdateListener, CancellationToken)}.
 * </p>
 * <p>
 * Once an update has been fetched, {@link #applyUpgrade(Path, ControlFile, UpdateListener)} shall be invoked. The result
 * of invoking this method will be reported via the {@link UpdateListener} callbacks.
 * </p>
 * <p>
 * If fetching an update should fail, {@link #recordFailure(Path, ControlFile, String, UpdateListener)} should be called,
 * which either postpones or aborts the update, depending on the number of failures. To explicitly cancel the fetching
 * of an update, however, use {@link #abortFetch(Path, UpdateListener)}.
 * </p>
 * <p>
 * Pending upgrades can be queried via {@link #getPendingUpgrade()}. To resume the installation of such an upgrade,
 * invoke {@link #resumeUpgrade(UpgradeListener)}.
 * </p>
 */
public class UpdateManager
{
	private static final Log log = LogFactory.getLog( "q.application.update" );

	/**
	 * These settings are read once, when the class is loaded.
	 */
	private static final boolean forceFetchSameBuild = Settings.getBoolean( "updateCheck.forceFetchSameBuild", false );
	public static final boolean forceUpgradeToSameBuild = Settings.getBoolean( "updateCheck.forceUpgradeToSameBuild", false );
	private static final boolean cleanUpSources = Settings.getBoolean( "updateCheck.cleanUpInstallationBuildSources", true );

	private final Installation installation;
	private final Executor executor;
	private final FileSystemAccess fileSystem;

	/**
	 * Guarded by this; set by startFetch and cleared by fetchFinished.
	 */
	@Nullable
	private FetchTask currentFetch;

	public UpdateManager( @NotNull Installation installation, @NotNull Executor executor, @NotNull FileSystemAccess fileSystem )
	{
		this.installation = installation;
		this.executor = executor;
		this.fileSystem = fileSystem;
	}

	/**
	 * Schedules a fetch of the platform-specific URL of the given schedule at {@link UpdateSchedule#getOffset()} plus
	 * a random part of up to {@link UpdateSchedule#getWindowSeconds()} seconds. If a schedule for the same URL already
	 * exists, its time is kept; otherwise the earlier of the old and the new time is used.
	 * <p>
	 * The URL of a new schedule replaces the one of an older schedule.
	 */
	public synchronized void schedule( @NotNull UpdateSchedule schedule )
	{
		try
		{
			String major = installation.getMajorVersion();
			// The major directory must exist before writeLines creates the schedule file in it.
			Files.createDirectories( UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major ) );
			Files.createDirectories( UpdatePaths.getUpdateRepoDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition() ) );

			Path path = schedulePath( major );
			// The stored URL carries the platform suffix, so effectiveDelay compares suffixed
			// URLs.
			String updateUrl = withPlatform( schedule.getUrl().toExternalForm() );
			long absoluteTime = scheduledDelay( schedule, updateUrl, path );

			writeLines( path, updateUrl, String.valueOf( absoluteTime ) );
		}
		catch( IOException e )
		{
			// Scheduling failures are only logged; the caller gets no result.
			log.error( e.getMessage(), e );
		}
	}

	/**
	 * Triggers the download of a new version if any is available. This can be done to check for updates as well as to
	 * resume a pending fetch. If an update is fetched afterwards a call to {@link #resumeUpgrade(UpgradeListener)}
	 * may still be needed to perform the installation upgrade.
	 * <p>
	 * This method may only be invoked from the EDT.
	 *
	 * @param resume   If false, a pending fetch is resumed if present, and otherwise the scheduled time is honoured.
	 *                 If true, the control file is fetched immediately.
	 * @param isInstalled If true and the installation can be upgraded, every newer build is applied as an
	 *                 installation upgrade; otherwise only builds that require a newer installation are.
	 */
	public synchronized boolean fetch( boolean resume, boolean isInstalled, @NotNull Session session, @NotNull UpdateListener listener, @Nullable CancellationToken cancellationToken )
	{
		Checks.assertEdt();

		if( !resume )
		{
			// With resume false, a recorded fetch or a pending upgrade takes precedence over the
			// schedule.
			if( startFetch( listener, session ) )
			{
				log.info( "Fetch resumed." );
				return true;
			}
		}

		Path fetchPath = schedulePath( installation.getMajorVersion() );
		if( !Files.isRegularFile( fetchPath ) )
		{
			log.info( "No version configured for fetching." );
			return true;
		}

		try
		{
			// parse scheduler file
			List<String> lines = readLines( fetchPath, 2 );
			// Line one is the platform-suffixed URL and line two the absolute time in ms, both
			// written by schedule.
			URL url = new URL( lines.getFirst() );

			// honour the scheduled time
			if( !resume )
			{
				long absoluteTime = parseTime( lines.get( 1 ) );
				long now = System.currentTimeMillis();
				if( absoluteTime > now )
				{
					// Re-enters with resume false when the timer fires. The schedule file is then
					// re-read and its time checked again.
					Scheduler.runLater( absoluteTime - now, () -> executor.execute( () -> fetch( false, isInstalled, session, listener, cancellationToken ) ) );
					return true;
				}
			}

			// A refused download also consumes the schedule file.
			if( !downloadUpgrade( url, isInstalled, session, listener, cancellationToken ) )
			{
				deleteQuietly( fetchPath );
				return false;
			}
		}
		catch( IOException e )
		{
			log.error( e.getMessage(), e );

			deleteQuietly( fetchPath );

			String message = e instanceof UnknownHostException
					? "Could not reach server " + e.getMessage() + "."
					: "Details: " + e.getMessage();
			listener.onError( UpdateErrorType.FETCH_INITIALIZATION_FAILED, "Initializing upgrade failed.", message );
			return false;
		}

		// The schedule file is removed only once the fetch markers were written. Then the fetch
		// they record is started.
		deleteQuietly( fetchPath );
		startFetch( listener, session );
		return true;
	}

	/**
	 * Returns the pending upgrade, if it exists and is applicable. The latter is tested by checking that the
	 * corresponding control-file still exists and that its build still requires an upgrade. If any test fails, null is
	 * returned. Otherwise, the version, build and date are returned.
	 */
	@Nullable
	public PendingUpgrade getPendingUpgrade()
	{
		Path path = upgradePath();
		if( !Files.isRegularFile( path ) )
		{
			return null;
		}

		try
		{
			UpgradeInfo upgradeInfo = readUpgradeInfo();
			String major = upgradeInfo.major;
			String upgradeVersion = upgradeInfo.versionLabel;

			Path updateRepoPath = UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major );
			int upgradeBuild = upgradeInfo.build;
			boolean wasInstall = upgradeInfo.wasInstall;

			Path controlPath = UpdatePaths.getControlFile( updateRepoPath, upgradeBuild );
			// A missing control file, or a build no longer needing an upgrade, removes the upgrade
			// file. Later calls then return null at the first check.
			if( !Files.isRegularFile( controlPath ) )
			{
				log.error( "Control file '" + controlPath + "' does not exist." );
				deleteQuietly( path );
				return null;
			}

			ControlFile controlFile = readControl( controlPath, fileSystem );
			if( isNewerBuild( wasInstall, upgradeBuild, controlFile.getMinimumInstallationBuild(), major ) )
			{
				return new PendingUpgrade( upgradeVersion, upgradeBuild, controlFile.getDate() );
			}
			else
			{
				deleteQuietly( path );
			}
		}
		catch( IOException e )
		{
			// This includes an unparsable build, since parseBuild wraps NumberFormatException in
			// IOException.
			log.warn( e.getMessage() );
			deleteQuietly( path );
		}

		return null;
	}

	public void clearUpgradeIfPresent()
	{
		Path upgradePath = upgradePath();
		if( Files.isRegularFile( upgradePath ) )
		{
			deleteQuietly( upgradePath );
		}
	}

	public void clearUpgrade()
	{
		deleteQuietly( upgradePath() );
	}

	/**
	 * Applies a downloaded upgrade by storing the fetched control file as the control file of its build. The result is
	 * reported via the listener.
	 */
	void applyUpgrade( @NotNull Path fetchingFile, @NotNull ControlFile controlFile, @NotNull UpdateListener listener )
	{
		int build = controlFile.getBuild();
		String versionLabel = controlFile.getVersionLabel();
		String major = controlFile.getMajor();
		Path upgradeRepoPath = UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major );

		String errorTitle = "Your " + AppInfo.getName() + " installation could not be updated.";
		String errorMessage = "If this problem persists after restarting, please completely uninstall " + AppInfo.getName() + " and download and install the latest version from the website.";

		try
		{
			// The fetching file is deleted only after the copy succeeded; a failed copy leaves it
			// in place.
			FileUtil.copy( fetchingFile, UpdatePaths.getControlFile( upgradeRepoPath, build ) );
			Files.deleteIfExists( fetchingFile );
		}
		catch( IOException e )
		{
			log.error( e.getMessage(), e );
			listener.onError( UpdateErrorType.INSTALLATION_COULD_NOT_BE_UPDATED, errorTitle, errorMessage );
			return;
		}

		// getPendingUpgrade also deletes an upgrade file that no longer applies. The normal update
		// path runs only when neither this build nor a pending upgrade needs an installation
		// upgrade.
		if( !isUpgradeNeeded( controlFile, false ) && getPendingUpgrade() == null )
		{
			Path filesPath = UpdatePaths.getFilesFile( upgradeRepoPath );
			Path oldFilesPath = UpdatePaths.getOldFilesFile( upgradeRepoPath );
			try
			{
				if( Files.isRegularFile( filesPath ) )
				{
					// The previous files file is kept as old-files until the new one is written.
					// old-files is deleted only after success.
					FileUtil.copy( filesPath, oldFilesPath );
				}
			}
			catch( IOException e )
			{
				log.error( e.getMessage(), e );
				listener.onError( UpdateErrorType.INSTALLATION_COULD_NOT_BE_UPDATED, errorTitle, errorMessage );
				return;
			}

			try
			{
				UpdatePaths.writeFilesFile( filesPath, build );
			}
			catch( IOException e )
			{
				log.error( e.getMessage(), e );
				// A partly written files file is removed; old-files is left in place.
				deleteQuietly( filesPath );
				listener.onError( UpdateErrorType.INSTALLATION_COULD_NOT_BE_UPDATED, errorTitle, errorMessage );
				return;
			}

			deleteQuietly( fetchPath( major ) );
			deleteQuietly( fetchFailuresPath( major ) );
			deleteQuietly( fetchUpgradePath() );
			deleteQuietly( oldFilesPath );

			log.info( "Upgrade to version " + versionLabel + " (build " + build + ") successful." );
			listener.onUpgradeApplied( versionLabel, major, build, false );
		}
		else
		{
			// The upgrade file is kept, so getPendingUpgrade and resumeUpgrade still find it.
			deleteQuietly( fetchPath( major ) );
			deleteQuietly( fetchFailuresPath( major ) );
			deleteQuietly( fetchUpgradePath() );

			log.info( "Upgrade to version " + versionLabel + " (build " + build + ") requires installation update." );
			listener.onUpgradeApplied( versionLabel, major, build, true );
		}
	}

	/**
	 * Records a failed attempt to fetch an update in the {@code fetch-failures} file. Up to three recorded failures
	 * postpone the update; with more failures the fetch is aborted via {@link #abortFetch(Path, UpdateListener)}.
	 *
	 * @param controlFile the control-file being fetched
	 * @param message    the message to record
	 */
	void recordFailure( @NotNull Path fetchingFile, @NotNull ControlFile controlFile, @NotNull String message, @NotNull UpdateListener listener )
	{
		try
		{
			Path fetchFailuresPath = fetchFailuresPath( installation.getMajorVersion() );
			PathUtil.createDirectories( fetchFailuresPath.getParent() );

			// Each failure appends one line, so the line count is the number of failures since the
			// file was last deleted. One to three lines postpone the update; the fourth aborts it.
			try( PrintWriter out = new PrintWriter( Files.newBufferedWriter( fetchFailuresPath, StandardOpenOption.CREATE, StandardOpenOption.APPEND ) ) )
			{
				out.println( controlFile.getBuild() + " (" + fetchingFile + "): " + message );
			}

			List<String> lines = new ArrayList<>();
			try( BufferedReader reader = Files.newBufferedReader( fetchFailuresPath ) )
			{
				String line = reader.readLine();
				while( line != null )
				{
					lines.add( line );
					line = reader.readLine();
				}
			}

			if( lines.size() <= 3 )
			{
				listener.onError( UpdateErrorType.FETCH_DELAYED, "Update has been postponed due to problems.", "The Update will be resumed later." );
				return;
			}

			log.error( "Aborting due to too many failures:" );
			for( String l : lines )
			{
				log.error( "  " + l );
			}
		}
		catch( IOException e )
		{
			log.error( e );
		}

		// Reached on the fourth recorded failure and also when recording a failure threw an
		// IOException.
		abortFetch( fetchingFile, listener );
	}

	void abortFetch( @NotNull Path fetchingFile, @NotNull UpdateListener listener )
	{
		// The schedule file is not touched here.
		deleteQuietly( fetchingFile );
		deleteQuietly( fetchPath( installation.getMajorVersion() ) );

		deleteQuietly( fetchFailuresPath( installation.getMajorVersion() ) );
		deleteQuietly( fetchUpgradePath() );
		deleteQuietly( upgradePath() );

		listener.onError( UpdateErrorType.FETCH_ABORTED, "Update has been aborted.", "Try to restart " + AppInfo.getName() + " and invoke Check for New Version again." );
	}

	void fetchFinished( FetchTask task )
	{
		synchronized( this )
		{
			// Only the current task may clear the field. A task that was replaced and cancelled
			// may finish later and must not discard its successor.
			if( currentFetch == task )
			{
				currentFetch = null;
			}
		}
	}

	/**
	 * Reads the pending upgrade and notifies the listener that an installation upgrade is required. If no applicable
	 * upgrade is pending or the installation can't be upgraded, false is returned, otherwise true.
	 *
	 * @param listener the listener to notify about the required installation upgrade
	 */
	public boolean resumeUpgrade( @NotNull UpgradeListener listener )
	{
		final Path upgradePath = upgradePath();
		if( !Files.isRegularFile( upgradePath ) )
		{
			return false;
		}

		log.info( "Resuming upgrade for upgrade-file '" + upgradePath + "'." );

		String major;
		int build;
		boolean wasInstall;
		try
		{
			UpgradeInfo upgradeInfo = readUpgradeInfo();
			major = upgradeInfo.major;
			build = upgradeInfo.build;
			wasInstall = upgradeInfo.wasInstall;
		}
		catch( IOException | NumberFormatException e )
		{
			log.error( e.getMessage(), e );
			deleteQuietly( upgradePath );
			return false;
		}

		Path controlPath = UpdatePaths.getControlFile( UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major ), build );
		if( !Files.isRegularFile( controlPath ) )
		{
			log.error( "Control file '" + controlPath + "' does not exist." );
			deleteQuietly( upgradePath );
			return false;
		}

		ControlFile controlFile;
		try
		{
			controlFile = readControl( controlPath, fileSystem );
		}
		catch( IOException e )
		{
			log.error( e.getMessage(), e );
			deleteQuietly( upgradePath );
			return false;
		}

		// A build that no longer needs an installation upgrade has its upgrade file removed.
		if( !isUpgradeNeeded( controlFile, wasInstall ) )
		{
			deleteQuietly( upgradePath );
			return false;
		}

		// Unlike the other failure branches, this one keeps the upgrade file.
		if( !UpdatePaths.canUpgradeInstallation() )
		{
			log.error( "An upgrade has been scheduled, but the installation can't be upgraded." );
			return false;
		}

		// Send install message
		listener.notifyVersionUpgradeRequired( controlFile.getVersionLabel(), major, controlFile.getBuild() );
		return true;
	}

	/**
	 * Computes the update time, considering whether a schedule file already exists and whether it refers to the same
	 * URL. This is achieved by comparing the current URL with the one in the schedule file.
	 */
	private long scheduledDelay( @NotNull UpdateSchedule schedule, String url, Path path ) throws IOException
	{
		long randomDelay = randomDelay( schedule );

		// If file does not exist we have no other choice
		if( !Files.isRegularFile( path ) )
		{
			return randomDelay;
		}

		return effectiveDelay( url, randomDelay, path );
	}

	/**
	 * Computes a random delay based on the settings in the given schedule.
	 *
	 * @param schedule the schedule
	 * @return a random delay based on the schedule
	 */
	private long randomDelay( @NotNull UpdateSchedule schedule )
	{
		long offset = schedule.getOffset();
		int window = schedule.getWindowSeconds();
		// The result is compared with System.currentTimeMillis() in fetch, so it is an absolute
		// time in milliseconds. Example: a window of 600 seconds adds 0 to 599,999 ms to the
		// offset.
		return offset + (int)( Math.random() * window * 1000D );
	}

	/**
	 * Returns the delay, taking the path's existing file into account. If the old delay was scheduled for the same
	 * URL, it is kept. If a different URL was scheduled, the minimum of the old delay and the current delay value is
	 * taken.
	 */
	private long effectiveDelay( final String url, final long delay, Path path ) throws IOException
	{
		List<String> lines = readLines( path, 2 );
		long oldDelay = parseTime( lines.get( 1 ) );
		// The same URL keeps the old time even when the new one is earlier; another URL takes the
		// earlier time. Example: old 5000 and new 3000 give 3000, while new 7000 gives 5000.
		return Objects.equals( lines.getFirst(), url )
				? oldDelay
				: Math.min( oldDelay, delay );
	}

	private boolean downloadUpgrade( @NotNull URL url, boolean isInstalled, @NotNull Session session, @NotNull UpdateListener listener, @Nullable CancellationToken cancellationToken ) throws IOException
	{
		byte[] controlBytes;
		try
		{
			controlBytes = fetchControlFile( session, url, cancellationToken );
		}
		catch( CancelledException e )
		{
			log.warn( e.getMessage(), e );
			throw new IOException( "Update cancelled." );
		}
		ControlFile controlFile = ControlFile.read( new ByteArrayInputStream( controlBytes ), fileSystem );
		int build = controlFile.getBuild();

		int installationBuild = installation.getBuild();
		// Example with installation build 120: control build 118 is refused as obsolete. Build 120
		// is refused as identical unless forceFetchSameBuild is set. Build 121 goes on.
		if( controlFile.getBuild() <= installationBuild )
		{
			if( controlFile.getBuild() < installationBuild )
			{
				log.warn( "Won't fetch obsolete build " + build + "." );
				listener.onError( UpdateErrorType.LOCAL_BUILD_MORE_RECENT, "The latest update won't be fetched.", "The local build (" + installationBuild + ") is more recent than the latest update (" + controlFile.getBuild() + ")." );
				return false;
			}

			if( !forceFetchSameBuild )
			{
				log.warn( "Won't fetch identical build." );
				listener.onError( UpdateErrorType.LOCAL_BUILD_IDENTICAL, "The latest update won't be fetched.", "The local build (" + installationBuild + ") is identical to the latest update (" + controlFile.getBuild() + ")." );
				return false;
			}
		}

		// The build itself is compared only when isInstalled is set and the installation can be
		// upgraded. Otherwise the control file's minimum installation build is compared. A newer
		// build with an unchanged minimum is then a normal update.
		boolean upgradeNeeded = isUpgradeNeeded( controlFile, isInstalled && UpdatePaths.canUpgradeInstallation() );
		String major = controlFile.getMajor();
		String versionLabel = controlFile.getVersionLabel();

		if( !listener.isCoveredByLicense( major, controlFile.getDate() ) )
		{
			log.warn( "Won't fetch " + build + " because the upgrade is not covered by the license." );
			listener.onError( UpdateErrorType.UPDATE_NOT_COVERED_BY_LICENSE, "The upgrade to version " + major + " is not covered by your license.", "Please renew your license to upgrade to version " + major + "." );
			return false;
		}

		if( upgradeNeeded && ( !UpdatePaths.canUpgradeInstallation() || !listener.isInstallationUpgradeAllowed() ) )
		{
			log.warn( "Can't fetch " + build + " because it requires an installation upgrade." );
			listener.onError( UpdateErrorType.UPGRADE_REQUIRED, "The upgrade to version " + versionLabel + " is not possible.", "Build " + build + " requires an upgrade of your installation at " + UpdatePaths.getInstallationDirectory() + ".\n\nPlease download and install the new version manually." );
			return false;
		}

		// Upgrade markers of an earlier fetch are removed first, so a build needing no
		// installation upgrade leaves no stale upgrade file behind.
		deleteQuietly( upgradePath() );
		deleteQuietly( fetchUpgradePath() );

		Path upgradeRepoPath = UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major );
		Path controlPath = UpdatePaths.getControlFile( upgradeRepoPath, build );
		if( Files.isRegularFile( controlPath ) )
		{
			log.warn( "Control file '" + controlPath.toAbsolutePath() + "' already exists." );
		}

		Path fetchingPath = fetchingPath( major, build );
		if( Files.isRegularFile( fetchingPath ) )
		{
			log.warn( "Fetching file '" + fetchingPath.toAbsolutePath() + "' already exists." );
		}

		Files.createDirectories( upgradeRepoPath );
		Files.createDirectories( UpdatePaths.getUpdateRepoDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition() ) );

		// The fetching file is written before the fetch file that names its build. startFetch
		// looks for the fetch file first and drops it when the fetching file is missing. So an
		// IOException part-way leaves no new fetch file pointing at nothing.
		try( OutputStream out = Files.newOutputStream( fetchingPath ) )
		{
			out.write( controlBytes );
		}

		// fetch-upgrade sits in the installation's major directory and names the target major.
		// This lets startFetch find a fetch file stored under another major.
		if( upgradeNeeded )
		{
			// fetch-upgrade-file
			writeLines( fetchUpgradePath(), major );

			// upgrade-file
			writeLines( upgradePath(), major, versionLabel, String.valueOf( build ), String.valueOf( isInstalled ) );
		}

		// fetch-file
		writeLines( fetchPath( major ), String.valueOf( build ) );

		return true;
	}

	private boolean isUpgradeNeeded( ControlFile controlFile, boolean isInstalled )
	{
		return isNewerBuild( isInstalled, controlFile.getBuild(), controlFile.getMinimumInstallationBuild(), controlFile.getMajor() );
	}

	private boolean isNewerBuild( boolean isInstalled, int allowedBuild, int coveredBuild, String major )
	{
		int installationBuild = installation.getBuild();
		// A different major counts as newer before forceNormalUpdate is consulted, so that setting
		// never suppresses a major change.
		if( !Objects.equals( major, installation.getMajorVersion() ) )
		{
			return true;
		}

		// Setting to force a normal update instead of an installation upgrade
		if( Settings.getBoolean( "updateCheck.forceNormalUpdate", false ) )
		{
			return false;
		}

		final int build;
		// Example: installation 100 and control build 105 with minimum installation build 100.
		// With isInstalled this gives true (100 < 105); without it, false (100 < 100 fails).
		if( isInstalled )
		{
			build = allowedBuild;
		}
		else
		{
			build = coveredBuild;
		}

		// && binds tighter than ||, so an equal build counts only with forceUpgradeToSameBuild.
		// Example with installation build 100: build 100 gives false unless forced, and build 101
		// gives true.
		return installationBuild < build || forceUpgradeToSameBuild && installationBuild == build;
	}

	/**
	 * <p>
	 * Starts the fetch recorded in the {@code fetch} file. If there is none, a pending installation upgrade is resumed
	 * instead. Returning true does not imply that the fetch has been successful.
	 * </p>
	 */
	private boolean startFetch( @NotNull UpdateListener listener, @NotNull Session session )
	{
		// cleanup old files
		cleanUp( false );

		// locate files
		String major = installation.getMajorVersion();
		FetchTask runningFetch = null;
		Path fetchUpgradePath = fetchUpgradePath();
		// Without a readable fetch-upgrade file, the fetch file is looked up under the
		// installation's own major.
		if( Files.isRegularFile( fetchUpgradePath ) )
		{
			try
			{
				major = readLines( fetchUpgradePath, 1 ).getFirst();
			}
			catch( IOException ignored )
			{
				deleteQuietly( fetchUpgradePath );
			}
		}

		Path updateRepoPath = UpdatePaths.getUpdateRepoDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition() );

		Path fetchPath = fetchPath( major );
		// With no fetch recorded, a pending installation upgrade is resumed instead and decides
		// the result.
		if( !Files.isRegularFile( fetchPath ) )
		{
			deleteQuietly( fetchUpgradePath );
			return resumeUpgrade( listener );
		}

		int build;
		try
		{
			// The fetch file holds only the build; it is parsed as a long and narrowed to int.
			build = (int)parseTime( readLines( fetchPath, 1 ).getFirst() );
		}
		catch( IOException e )
		{
			log.error( e.getMessage(), e );
			deleteQuietly( fetchPath );
			deleteQuietly( fetchUpgradePath );
			return false;
		}

		Path fetchingPath = fetchingPath( major, build );
		if( !Files.isRegularFile( fetchingPath ) )
		{
			log.warn( "Control file '" + fetchingPath + " does not exist." );

			deleteQuietly( fetchPath );
			deleteQuietly( fetchUpgradePath );
			return false;
		}

		ControlFile controlFile;
		try
		{
			controlFile = readControl( fetchingPath, fileSystem );
		}
		catch( IOException e )
		{
			log.error( e.getMessage(), e );
			//noinspection MagicNumber
			FileUtil.move( fetchingPath, PathUtil.appendSuffix( fetchingPath, "~" ), 100 );
			return false;
		}

		// A fetch file whose control file names another major is dropped together with
		// fetch-upgrade.
		if( !Objects.equals( major, controlFile.getMajor() ) )
		{
			// User is using a different major version (or file is corrupted)
			deleteQuietly( fetchPath );
			deleteQuietly( fetchUpgradePath );
			return false;
		}

		// currentFetch is read and replaced only under this lock, the same one fetchFinished uses.
		synchronized( this )
		{
			if( currentFetch != null )
			{
				if( currentFetch.getFetchingPath().equals( fetchingPath ) )
				{
					log.info( "Fetch for '" + fetchingPath + "' is already in progress." );
					// Already downloading that
					return true;
				}

				// if a fetch is already in progress, stop it
				runningFetch = currentFetch;
			}

			currentFetch = new FetchTask( fetchingPath, updateRepoPath, controlFile, this, listener, session );
		}

		// The old task is cancelled after the new one is installed, so its fetchFinished call
		// leaves currentFetch untouched.
		if( runningFetch != null )
		{
			runningFetch.cancel();
		}

		String versionLabel = controlFile.getVersionLabel();
		log.info( "Fetch of version " + versionLabel + "(build " + build + ",major=" + major + ") controlled by " + fetchingPath + " started." );
		listener.onFetchStarted( versionLabel, build );
		executor.execute( currentFetch );
		return true;
	}

	/**
	 * Returns the {@code fetch} file for the specified major version.
	 */
	private Path fetchPath( String major )
	{
		return UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major ).resolve( "fetch" );
	}

	private Path fetchingPath( String major, final int build )
	{
		return UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major ).resolve( "fetching-" + build );
	}

	private Path fetchFailuresPath( String major )
	{
		return UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major ).resolve( "fetch-failures" );
	}

	private Path schedulePath( String major )
	{
		return UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), major ).resolve( "schedule" );
	}

	private Path fetchUpgradePath()
	{
		return UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), installation.getMajorVersion() ).resolve( "fetch-upgrade" );
	}

	private Path upgradePath()
	{
		return UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), installation.getMajorVersion() ).resolve( "upgrade" );
	}

	/**
	 * <p>
	 * Cleans up old builds.
	 * </p>
	 * <ol>
	 * <li>All control files of the current major version with a build smaller than the current build are deleted.</li>
	 * <li>
	 * <p>
	 * If a control file was removed (or {@code force} is set), all control files of all major versions are read to
	 * collect the {@code update-repo} files they reference:
	 * <ol>
	 * <li>For control files of the installation's build, a {@link ControlFileEntry#getSource() source} file is not kept
	 * if the installation contains the corresponding file with the same {@link ControlFileEntry#getHash() hash}.</li>
	 * <li>Otherwise, the source is added to the set of referenced files.</li>
	 * </ol>
	 * </li>
	 * <li>All files in {@code update-repo} which are not part of the referenced set are deleted.</li>
	 * </ol>
	 *
	 * @param force clean up the {@code update-repo} even if no control file was removed
	 */
	private void cleanUp( boolean force )
	{
		log.debug( "Cleaning up old builds." );

		Path p = UpdatePaths.getMajorDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition(), installation.getMajorVersion() );

		Integer currentBuild;
		try
		{
			currentBuild = UpdatePaths.readCurrentBuild( p );
		}
		catch( IOException e )
		{
			log.warn( e.getMessage(), e );
			return;
		}

		log.debug( "Current build number is " + currentBuild );

		// Without a recorded current build, nothing is cleaned.
		if( currentBuild == null )
		{
			return;
		}

		int installationBuild;
		try
		{
			ControlFile controlFile = UpdatePaths.readInstallationControl( UpdatePaths.getInstallationDirectory() );
			installationBuild = controlFile.getBuild();
		}
		catch( IOException e )
		{
			log.warn( "Could not read installation build number", e );
			return;
		}

		log.debug( "Installation build number is " + installationBuild );

		boolean atLeastOneControlRemoved = false;
		try
		{
			for( Path f : FileUtil.listFiles( p ) )
			{
				String name = PathUtil.getFileName( f );
				if( !name.startsWith( "control" ) )
				{
					// not a control file, check next
					continue;
				}

				int controlBuild;
				try( InputStream in = Files.newInputStream( f ) )
				{
					ControlFile controlFile = ControlFile.readPlain( in );
					controlBuild = controlFile.getBuild();
				}
				// Example: current build 120 removes the control files of builds 118 and 119 and
				// keeps those of 120 and later.
				if( controlBuild < currentBuild )
				{
					// file is current major and a control file, but for older version
					Files.deleteIfExists( f );
					atLeastOneControlRemoved = true;
				}
			}
		}
		catch( IOException e )
		{
			log.warn( e.getMessage() );
			return;
		}

		// Without a removed control file, the update-repo scan runs only when forced.
		if( !atLeastOneControlRemoved && !force )
		{
			// nothing to remove
			log.debug( "No control files removed, nothing to clean up." );
			return;
		}

		log.info( "Cleaning up unused update-repo files." );

		Path updateRepoPath = UpdatePaths.getUpdateRepoDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition() );
		Set<Path> referencedFiles = new HashSet<>();
		try
		{
			for( Path majorPath : FileUtil.listFiles( UpdatePaths.getUpdatesDirectory( AppInfo.getDataDirectory(), AppInfo.getEdition() ) ) )
			{
				// update-repo lies among the major directories and is skipped, as are plain files.
				if( majorPath.equals( updateRepoPath ) || !Files.isDirectory( majorPath ) )
				{
					continue;
				}

				// aggregate referenced files
				for( Path f : ListUtils.toList( FileUtil.listFiles( majorPath ) ) )
				{
					String name = PathUtil.getFileName( f );
					if( name.startsWith( "control" ) )
					{
						log.debug( "Processing control file " + PathUtil.getFileName( f ) );
						try( InputStream in = Files.newInputStream( f ) )
						{
							ControlFile controlFile = ControlFile.readPlain( in );

							// Only sources of the installation's build may be dropped, and only
							// when the installed file has the hash the entry records.
							boolean mayHaveMovedFiles = controlFile.getBuild() == installationBuild;

							for( ControlFileEntry entry : controlFile.getEntries() )
							{
								String source = entry.getSource();
								if( source == null )
								{
									continue;
								}

								Path inRepo = updateRepoPath.resolve( source );
								boolean delete = false;
								if( mayHaveMovedFiles && Files.isRegularFile( inRepo ) && cleanUpSources )
								{
									Path inInst = InstallationFiles.resolve(
											UpdatePaths.getInstallationDirectory(), entry.getPath()
									);
									if( Files.isRegularFile( inInst ) && Objects.equals( UpdatePaths.computeHash( inInst ), entry.getHash() ) )
									{
										// referenced file is a source in update-repo but is also present in installation. We can remove this source.
										delete = true;
									}
								}

								if( delete )
								{
									log.debug( "  " + inRepo + " is present in installation and hence will be removed." );
								}
								else
								{
									if( referencedFiles.add( inRepo ) )
									{
										log.debug( "  " + inRepo + " is still referenced from " + f );
									}
								}
							}
						}
					}
				}
			}
		}
		catch( IOException e )
		{
			log.warn( e.getMessage(), e );
			// Any read error returns before deleting anything. An incomplete referenced set would
			// remove files still in use.
			return;
		}

		// remove all update-repo files which are no longer referenced
		for( Path f : FileUtil.listFiles( updateRepoPath ) )
		{
			if( !referencedFiles.contains( f ) )
			{
				try
				{
					log.info( "Removing unused update-repo file '" + f + "'." );
					Files.deleteIfExists( f );
				}
				catch( IOException e )
				{
					log.warn( e.getMessage() );
				}
			}
		}
	}

	private UpgradeInfo readUpgradeInfo() throws IOException
	{
		Path upgradePath = upgradePath();
		String major;
		String versionLabel;
		int build;
		boolean wasInstall;
		try
		{
			// The upgrade file holds four lines: major, version label, build and install flag, as
			// written by downloadUpgrade. A three-line file runs out of lines here, so readLines
			// throws and the fallback below is tried.
			List<String> lines = readLines( upgradePath, 4 );

			major = lines.getFirst();
			versionLabel = lines.get( 1 );
			build = parseBuild( lines.get( 2 ) );
			wasInstall = Boolean.parseBoolean( lines.get( 3 ) );
		}
		catch( IOException eFailWithNew )
		{
			try
			{
				List<String> lines = readLines( upgradePath, 3 );

				major = lines.getFirst();
				versionLabel = major;
				build = parseBuild( lines.get( 1 ) );
				wasInstall = Boolean.parseBoolean( lines.get( 2 ) );
			}
			catch( IOException eFailWithOld )
			{
				// Reached when the four-line attempt failed and the three-line form (major, build,
				// install flag) failed too. The error of the four-line attempt is rethrown. In the
				// three-line form the major doubles as the version label.
				throw eFailWithNew;
			}
		}
		return new UpgradeInfo( major, versionLabel, build, wasInstall );
	}

	private int parseBuild( String s ) throws IOException
	{
		try
		{
			return Integer.parseInt( s );
		}
		catch( NumberFormatException e )
		{
			throw new IOException( e );
		}
	}

	private static String withPlatform( @NotNull String url )
	{
		String platform;
		if( Platform.isWindows() )
		{
			platform = "win";
		}
		else if( Platform.isMac() )
		{
			platform = "macos-" + Settings.ARCHITECTURE;
		}
		else
		{
			platform = "gen";
		}

		// Example: "u" becomes "u-win" on Windows, "u-macos-" plus the architecture on macOS, and
		// "u-gen" elsewhere.
		return url + '-' + platform;
	}

	private static void deleteQuietly( Path path )
	{
		try
		{
			Files.deleteIfExists( path );
		}
		catch( IOException e )
		{
			log.error( e.getMessage(), e );
		}
	}

	private static long parseTime( String line ) throws IOException
	{
		try
		{
			return Long.parseLong( line );
		}
		catch( NumberFormatException e )
		{
			throw new IOException( e );
		}
	}

	private static ControlFile readControl( Path controlPath, FileSystemAccess fileSystem ) throws IOException
	{
		try( InputStream in = Files.newInputStream( controlPath ) )
		{
			return ControlFile.read( in, fileSystem );
		}
	}

	private static byte[] fetchControlFile( @NotNull Session session, @NotNull URL url, @Nullable CancellationToken cancellationToken ) throws IOException, CancelledException
	{
		log.info( "Fetching control-file from " + url );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		//noinspection MagicNumber
		FetchTask.download( url, out, session, -1L, TransferMode.DEFAULT, TransferKind.DEFAULT, cancellationToken );
		return out.toByteArray();
	}

	@NotNull
	private static List<String> readLines( Path path, int numberOfLines ) throws IOException
	{
		try( BufferedReader in = Files.newBufferedReader( path ) )
		{
			List<String> lines = new ArrayList<>();
			// Lines after numberOfLines are ignored. A file with fewer lines throws an
			// IOException, which callers handle like a corrupt file.
			for( int i = 0; i < numberOfLines; i++ )
			{
				String line = in.readLine();
				if( line == null )
				{
					throw new IOException( "No line found." );
				}

				lines.add( line );
			}

			return lines;
		}
	}

	private static void writeLines( @NotNull Path path, String... lines ) throws IOException
	{
		// The file is truncated and rewritten on every call.
		try( PrintWriter out = new PrintWriter( Files.newBufferedWriter( path ) ) )
		{
			for( String line : lines )
			{
				out.println( line );
			}
		}
	}
}
