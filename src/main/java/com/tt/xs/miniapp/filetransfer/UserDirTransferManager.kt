/*
 * Moves game folders found under SandboxFiles' prefixed user directory into per-game sandbox user
 * files, at most once per process and only in the main process. init reads the switch setting and
 * then takes one of three paths: it wipes the records, or it deletes the user sandbox directory
 * after a finished migration, or it builds one DirTransferTask per pending folder and runs them on
 * a worker thread. executeTransfers stores each outcome through TransferPrefs. A run that does not
 * fully succeed bumps a retry count until the configured maximum closes the migration.
 * canProceedWith lets a caller abort one game's task and learn whether that game's copy had
 * already finished.
 */
package com.tt.xs.miniapp.filetransfer

import android.content.Context
import android.os.SystemClock
import com.tt.xs.miniapp.settings.data.SettingsDAO
import com.tt.xs.miniapp.settings.keys.Settings
import com.tt.xs.miniapp.util.SandboxFiles
import com.tt.xs.miniapp.util.ThreadUtil
import com.tt.xs.miniapphost.AppBrandLogger
import com.tt.xs.miniapphost.TransferEventReporter
import com.tt.xs.miniapphost.process.annotation.HostProcess
import com.tt.xs.miniapphost.util.FileUtils2
import com.tt.xs.miniapphost.util.ProcessUtils
import com.tt.xs.miniapphost.util.StorageUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class UserDirTransferManager private constructor() {

    /**
     * Kotlin initializes this object on first access, so the instance is created lazily and once.
     */
    private object Holder {
        private val INSTANCE = UserDirTransferManager()
        fun getInstance(): UserDirTransferManager {
            return INSTANCE
        }
    }


    /**
     * Keyed by game folder name; filled only in init before the worker starts, then read by the
     * worker and by canProceedWith.
     */
    private val transferTasks = ConcurrentHashMap<String, DirTransferTask>()

    /**
     * Set by the first accepted init call so later calls return early.
     */
    private var initialized = false
    private var transferCompleted = false
    private var transferSwitchOn = true
    /**
     * Replaced on the worker by the setting read in executeTransfers.
     */
    private var maxRetryTimes: Int = 10


    private val lock = Any()

    companion object {

        private const val TAG = "MiniAppUserDirTransferManager"
        /**
         * 返回 文件转移管理单例
         */
        @JvmStatic
        fun getInstance(): UserDirTransferManager {
            return Holder.getInstance()
        }
    }

    @HostProcess
    fun init(context: Context) {
        // Migration runs only in the main process; other processes return before touching any
        // state.
        if (!ProcessUtils.isMainProcess(context)) {
            AppBrandLogger.e(TAG, "initTransfer not in main process.")
            return
        }
        if (initialized) {
            AppBrandLogger.w(TAG, "initTransfer multiple.")
            return
        }
        initialized = true
        // Any value other than 1 turns the switch off.
        val enable = SettingsDAO.getInt(context, 1, Settings.MGL_FILE_SYSTEM_CONFIG, Settings.MglFileSystemConfig.TRANSFER_USER_DIR_SWITCH)
        AppBrandLogger.e(TAG, "enableTransfer $enable")
        synchronized(lock) {
            transferSwitchOn = (enable == 1)
        }
        // With the switch off every record is wiped, so turning it back on later starts with no
        // completed flag, no retries and no game states.
        if (!transferSwitchOn) {
            AppBrandLogger.i(TAG, "transfer switch is close.")
            TransferPrefs.clearAll(context)
            return
        }
        val completed = TransferPrefs.isTransferCompleted(context)
        synchronized(lock) {
            transferCompleted = completed
        }
        // A finished migration only needs the user sandbox directory removed, asynchronously.
        if (transferCompleted) {
            AppBrandLogger.i(TAG, "transfer has completed.")
            //转移完成的情况下, 删除文件
            removeDeprecatedDir(context)
            return
        }
        //未完成转移
        val originDirs = collectPendingDirs(context)
        AppBrandLogger.e(TAG, originDirs.toString())
        // A null result (no prefixed user dir, or an unreadable listing) and an empty list both
        // mark the migration complete.
        if (originDirs != null && !originDirs.isEmpty()) {
            originDirs.forEach {
                val id = it.name
                val destDir = SandboxFiles.getUserFile(context, id)
                transferTasks[id] = (DirTransferTask(it, destDir))
            }
            executeTransfers(context)
        } else {
            AppBrandLogger.i(TAG, "no dir need transfer.")
            TransferPrefs.setTransferCompleted(context, true)
        }
    }

    /**
     * 执行转移任务
     */
    private fun executeTransfers(context: Context) {
        // Tasks run one after another on a single worker, so an abort from canProceedWith can hit
        // a task still waiting its turn or the one that is copying.
        ThreadUtil.runOnWorkThread(object : Runnable {
            override fun run() {
                try {
                    TransferEventReporter.prepare()
                    //获取最大重试次数
                    maxRetryTimes = SettingsDAO.getInt(context, 10, Settings.MGL_FILE_SYSTEM_CONFIG, Settings.MglFileSystemConfig.MAX_TRANSFER_RETRY_TIMES)
                    val rs = maxRetryTimes
                    AppBrandLogger.e(TAG, "最大重试次数: $rs")
                    var success = 0
                    var fail = 0
                    var abort = 0
                    var totalSize = 0L
                    val t1 = SystemClock.elapsedRealtime()
                    val iterator = transferTasks.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val key = entry.key
                        val task = entry.value
                        AppBrandLogger.i(TAG, "transfer dir orgin " + task.originFile.absoluteFile + " dest: " + task.destinationFile)
                        task.run()
                        val taskStatus = task.status
                        AppBrandLogger.i(TAG, "transfer dir $taskStatus orgin " + task.originFile.absoluteFile + " dest: " + task.destinationFile)
                        // DONE records the game as moved and deletes the source. FAIL and ABORT
                        // record false and delete the partial destination, so a later run copies
                        // again from the untouched source. Any other status, such as EXECUTING
                        // left by an exception in run, is only reported.
                        when (taskStatus) {
                            TaskStatus.DONE -> {
                                success++
                                TransferPrefs.setGameTransferred(context, key, true)
                                totalSize = totalSize + task.transferredBytes
                                task.deleteOrigin()
                            }
                            TaskStatus.FAIL -> {
                                fail++
                                TransferPrefs.setGameTransferred(context, key, false)
                                AppBrandLogger.e(TAG, task.error ?: "unknown")
                                task.deleteDestination()
                            }
                            TaskStatus.ABORT -> {
                                abort++
                                TransferPrefs.setGameTransferred(context, key, false)
                                task.deleteDestination()
                            }
                            else -> {
                                StorageUtils.reportError(TAG, "bad task execute result.")
                                AppBrandLogger.w(TAG, "bad task execute result $taskStatus")
                            }
                        }
                    }
                    val totalTime = SystemClock.elapsedRealtime() - t1
                    val beforeRetry = TransferPrefs.getRetryTimes(context)
                    // Success must cover every task; a single FAIL, ABORT or unexpected status
                    // counts as a failed run.
                    if (success == transferTasks.size) {
                        //全部转移完成
                        AppBrandLogger.i(TAG, "all userDir transfer completed.")
                        TransferPrefs.setTransferCompleted(context, true)
                    } else {
                        //尚有失败, 记录重试次数
                        val newTime = beforeRetry + 1
                        if (newTime >= maxRetryTimes) {
                            AppBrandLogger.w(TAG, "transfer fail over max retry times.")
                            TransferPrefs.setTransferCompleted(context, true)
                        } else {
                            AppBrandLogger.i(TAG, "record transfer fail times $newTime")
                            TransferPrefs.setRetryTimes(context, newTime)
                        }
                        //发送上报
                        TransferEventReporter.report(transferTasks.size, success, fail, abort, totalSize, newTime, totalTime)
                    }
                } catch (t: Throwable) {
                    AppBrandLogger.e(TAG, "executeTransferTaskAsync exception", t)
                }
            }
        })
    }

    /**
     * 收集待转移目录
     */
    private fun collectPendingDirs(context: Context): List<File>? {
        val prefixUserDir = SandboxFiles.getPrefixedUserDir(context)
        if (prefixUserDir.exists() && prefixUserDir.isDirectory) {
            //用户目录下的文件和文件夹
            val list = prefixUserDir.listFiles()
            if (list != null) {
                val states = TransferPrefs.getGameTransferStates(context)
                //只转移jy tt 文件夹
                val matchedList = ArrayList<File>()
                list.forEach {
                    val name = it.name ?: ""
                    AppBrandLogger.e(TAG, name)
                    // Only non-empty jy/tt directories not yet recorded as true are queued, and
                    // each queued folder is recorded as false before copying.
                    if (name.startsWith("jy") || name.startsWith("tt")) {
                        if (it.isDirectory) {
                            val children = it.listFiles()
                            if (children != null && children.isNotEmpty()) {
                                if (!states.containsKey(name) || states[name] != true) {
                                    TransferPrefs.setGameTransferred(context, name, false)
                                    matchedList.add(it)
                                }
                            }
                        }
                    }
                }
                return matchedList
            }
        }
        return null
    }

    /**
     * 中止该游戏尚未完成的转移任务;
     * 开关关闭或任务被中止时返回 false
     */
    @HostProcess
    fun canProceedWith(gameId: String): Boolean {
        if (!transferSwitchOn) {
            AppBrandLogger.w(TAG, "transfer switch off.")
            return false
        }
        // Once the stored flag was read as complete, every game may proceed, including ones whose
        // copy failed past the retry limit.
        if (transferCompleted) {
            AppBrandLogger.i(TAG, "transfer has completed.")
            return true
        }
        val task = transferTasks[gameId]
        if (task == null) {
            AppBrandLogger.i(TAG, "new gameId.")
            return true
        }
        // abort() gives false only for DONE, so this returns true only for a game that was copied;
        // an IDLE or EXECUTING task is switched to ABORT, and FAIL or ABORT tasks also return
        // false.
        val aborted = task.abort()
        if (aborted) {
            AppBrandLogger.i(TAG, "abort transfer task: $gameId")
        } else {
            AppBrandLogger.i(TAG, "transfer task has done.")
        }
        return !aborted
    }

    /**
     * 删除过期的文件夹
     */
    private fun removeDeprecatedDir(context: Context) {
        val userSandBoxDir = SandboxFiles.getUserSandboxDir(context)
        if (userSandBoxDir.exists()) {
            ThreadUtil.runOnWorkThread(DeprecatedDirRemover(userSandBoxDir))
        }
    }

    /**
     * Deletes the given file through FileUtils2 and logs any failure without rethrowing it.
     */
    class DeprecatedDirRemover(private val file: File) : Runnable {
        override fun run() {
            try {
                FileUtils2.deleteFile(file)
            } catch (t: Throwable) {
                AppBrandLogger.e(TAG, "removeDeprecatedUserDirAsync fail.")
                t.printStackTrace()
            }
        }
    }

}
