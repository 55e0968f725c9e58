package com.example.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.example.R

// Placeholder art: one solid shape each (res/drawable), magenta for Instagram, red for YouTube.
@Composable
fun InstagramIcon(modifier: Modifier = Modifier) {
    Image(painterResource(R.drawable.ic_instagram), contentDescription = "Instagram", modifier = modifier)
}

@Composable
fun YoutubeIcon(modifier: Modifier = Modifier) {
    Image(painterResource(R.drawable.ic_youtube), contentDescription = "YouTube", modifier = modifier)
}
