/*
 * Builds a crash report from the time, the device details and the exception's stack trace and
 * writes it to the error log before choosing where the crash goes. The restart dialog is shown
 * from the companion object, so the context it needs is kept in a static field that each new
 * handler overwrites at construction. showErrorAlert runs first with true, before any report work,
 * and a failure anywhere in the handling is logged and swallowed.
 */
package app.di

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.Log
import app.listener.CloseAppListener
import app.listener.RestartAppListener
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.util.Date
import java.util.Locale

/**
 * This handler is installed as the default uncaught-exception handler. It logs a report with
 * device info and the stack trace, then offers a close-or-restart dialog; a crash of the main
 * thread goes on to the handler before it.
 */
class CustomExceptionHandler(
    val context: Context,
    private val showErrorAlert: (Boolean) -> Unit
) : Thread.UncaughtExceptionHandler {

    /** The handler in place before this app's, which ends the process; a later one keeps it. */
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler().let { (it as? CustomExceptionHandler)?.previousHandler ?: it }

    init {
        // Every new handler replaces this, so the dialog uses the context of the latest one
        // created.
        dialogContext = context
    }

    private fun appendDeviceInfo(builder: StringBuilder) {

        builder.append("Locale: ").append(Locale.getDefault()).append('\n')
        // A failed package lookup is logged and noted in the report instead of stopping it.
        try {
            val pi: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            builder.append("Version: ").append(pi.versionName).append('\n')
            builder.append("Package: ").append(pi.packageName).append('\n')
        } catch (e: Exception) {
            Log.e("CustomExceptionHandler", "Error", e)
            builder.append("Could not get Version information for ")
                .append(context.packageName)
        }
        builder.append("Phone Model: ").append(Build.MODEL).append('\n')
        builder.append("Android Version: ").append(Build.VERSION.RELEASE)
            .append('\n')
        builder.append("Board: ").append(Build.BOARD).append('\n')
        builder.append("Brand: ").append(Build.BRAND).append('\n')
        builder.append("Device: ").append(Build.DEVICE).append('\n')
        builder.append("Host: ").append(Build.HOST).append('\n')
        builder.append("ID: ").append(Build.ID).append('\n')
        builder.append("Model: ").append(Build.MODEL).append('\n')
        builder.append("Product: ").append(Build.PRODUCT).append('\n')
        builder.append("Type: ").append(Build.TYPE).append('\n')
        val path = Environment.getDataDirectory()
        val statFs = StatFs(path.path)
        // Counts are widened to Long before multiplying: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000, beyond Int's 2,147,483,647.
        val blockSize = statFs.blockSize.toLong()
        val totalBlocks = statFs.blockCount.toLong()
        val availableBlocks = statFs.availableBlocks.toLong()
        // Both sizes are in bytes, computed as block count times block size.
        builder.append("Total Internal memory: ")
            .append(totalBlocks * blockSize)
            .append('\n')
        builder.append("Available Internal memory: ")
            .append(availableBlocks * blockSize)
            .append('\n')
    }

    override fun uncaughtException(t: Thread, e: Throwable) {

        try {
            // Called before the report is built, so the flag is raised even if building the report
            // then fails.
            showErrorAlert(true)
            val reportBuilder = StringBuilder()
            val now = Date()
            reportBuilder.append("Error Report collected on : ").append(
                now.toString()
            ).append('\n').append('\n')
            reportBuilder.append("Informations :").append('\n')
            appendDeviceInfo(reportBuilder)
            reportBuilder.append('\n').append('\n')
            reportBuilder.append("Stack:\n")
            // printStackTrace writes into the StringWriter through the PrintWriter, and that text
            // is then copied into the report.
            val result: Writer = StringWriter()
            val printWriter = PrintWriter(result)
            e.printStackTrace(printWriter)
            reportBuilder.append(result.toString())
            printWriter.close()
            reportBuilder.append('\n')
            reportBuilder.append("**** End of current Report ***")
            // The report goes only to the log, with the class name as its tag.
            Log.e(
                CustomExceptionHandler::class
                    .java
                    .name, "Error while sendErrorMail$reportBuilder"
            )
            // The main thread's looper has ended with the exception, so a dialog there would never
            // show: its crash goes on to the previous handler. Another thread's crash shows the
            // dialog on the main thread.
            if (t == Looper.getMainLooper().thread) previousHandler?.uncaughtException(t, e)
            else Handler(Looper.getMainLooper()).post { showRestartDialog() }
        } catch (th: Throwable) {
            // Reached if building, logging or dispatching throws; the crash then goes to neither
            // the previous handler nor the dialog.
            Log.e(
                CustomExceptionHandler::class.java.name,
                "Error while sending error e-mail",
                th
            )
        }
    }

    companion object {

        private lateinit var dialogContext: Context

        /**
         * Runs on the main thread through the posted Handler call; it is not cancelable, so back
         * or an outside tap won't dismiss it and one of its two buttons must be chosen.
         */
        private fun showRestartDialog() {
            val mBuilder: AlertDialog.Builder =
                AlertDialog.Builder(dialogContext, app.R.style.AlertDialogTheme)
                    .setTitle("Oppss..")
                    .setMessage("Terjadi Kesalahan, Cek Koneksi Internet Mu")
                    .setCancelable(false)
                    .setNegativeButton("Tutup Aplikasi", CloseAppListener())
                    .setPositiveButton(
                        "Muat Ulang Aplikasi",
                        RestartAppListener(dialogContext)
                    )
            val alertDialog: AlertDialog = mBuilder.create()
            alertDialog.show()
        }
    }
}
