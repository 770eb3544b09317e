package com.dradavel.donghub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shown when the backend answers 503 at start: the service is under maintenance. */
@Composable
fun MaintenanceRoute() = ErrorMessage("Sedang Maintenance", "Server sedang dalam perbaikan, silahkan coba lagi nanti")

/** Shown when the backend answers 423 at start: this user may not use the app. */
@Composable
fun BlockUserRoute() = ErrorMessage("Akun Diblokir", "Akun kamu tidak dapat menggunakan aplikasi ini")

@Composable
private fun ErrorMessage(title: String, message: String) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, color = Color.White, fontSize = 20.sp, textAlign = TextAlign.Center)
        Text(text = message, color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp))
    }
}
