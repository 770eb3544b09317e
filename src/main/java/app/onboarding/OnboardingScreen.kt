/*
 * Builds a three-page onboarding pager with its own controls laid over it. OnboardingScreen owns
 * the pager state, a remembered colour and a coroutine scope, and starts two effects tied to the
 * pager state. It stacks the pager, a bottom bar and a dot indicator in one Box. The bar and
 * indicator get only the current page index and the page count, and they hand clicks back as
 * lambdas that launch pager scrolls in that scope. PageDots draws one PageDot per page and widens
 * the selected dot with a spring animation.
 */
package app.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch

/**
 * Puts the dots at the start and a next button at the bottom end. The button fades out when
 * pageIndex is the last index, so with three pages it shows only for indices 0 and 1. Clicks are
 * passed to onClick, which does nothing by default.
 */
@Composable
fun AnimatedPageIndicator(
    pageCount: Int,
    pageIndex: Int,
    modifier: Modifier,
    onClick: () -> Unit = { /* NO-OP */ }
    ) {

    Box(
        modifier = modifier
    ) {
        PageDots(pageCount = pageCount, pageIndex = pageIndex)

        AnimatedVisibility(
            visible = pageCount - 1 != pageIndex,
            modifier = Modifier.align(Alignment.BottomEnd)
        ) {
            FloatingActionButton(
                onClick = { onClick() },
                modifier = Modifier.clip(RoundedCornerShape(15.dp, 15.dp, 15.dp, 15.dp)),
                containerColor = Color.Black
            ) {
                Icon(
                    imageVector = if (pageCount - 1 != pageIndex) {
                        Icons.Outlined.KeyboardArrowRight
                    } else {
                        Icons.Outlined.Close
                    },
                    contentDescription = "Localized description",
                    tint = Color.White
                )
            }
        }
    }
}

@Composable
fun PageDot(selected: Boolean) {
    // The width moves between 10dp and 25dp. A damping ratio of 0.5 lets the spring overshoot and
    // bounce before it settles.
    val width by animateDpAsState(
        targetValue = if (selected) 25.dp else 10.dp,
        animationSpec = spring(dampingRatio = 0.5f)
    )

    Box(
        modifier = Modifier
            .height(10.dp)
            .width(width)
            .clip(CircleShape)
            .background(
                color = if (selected) Color.Black else Color.White
            )
    )
}

/**
 * It is declared on BoxScope so that align can pin the row to the centre start of the Box that
 * calls it.
 */
@Composable
fun BoxScope.PageDots(
    pageCount: Int,
    pageIndex: Int
) {
    Row(
        modifier = Modifier.align(Alignment.CenterStart),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With pageCount 3 and pageIndex 1, dots 0 and 2 are narrow and white, and dot 1 is wide
        // and black. An index outside 0 until pageCount selects no dot.
        repeat(pageCount) { iteration ->
            val isSelected = iteration == pageIndex
            PageDot(selected = isSelected)
        }

    }

}


@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingScreen(navController: NavHostController, settingViewModel: SettingViewModel, webViewViewModel: WebViewViewModel){
    // The token is parsed only on first composition and kept across recompositions. parseColor
    // throws IllegalArgumentException if the string is not a colour it recognises.
    val selectedColor = remember {
        mutableStateOf(
            android.graphics.Color.parseColor(settingViewModel.getToken())
        )
    }

    // Only the size of this list is read, so it alone sets the page count and the last index (2)
    // used below.
    val items = arrayListOf(0, 1, 2);
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()

    // Both effects are keyed on pagerState, which rememberPagerState keeps across recompositions.
    // They start once when the screen enters composition and are cancelled when it leaves.
    LaunchedEffect(pagerState) {
        SubscribeAllCoroutine(settingViewModel)
    }
    // The pages take the colour chosen on the colour page
    LaunchedEffect(pagerState) { ThemeColorCollector(pagerState, settingViewModel, selectedColor) }

    // The empty handler takes every system back press, so back cannot leave this screen. Moving
    // between pages happens only through the on-screen controls and swipes.
    BackHandler {}

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Inside the page lambda, this is the pager's scope, and it is handed on to
        // OnboardingPage.
        HorizontalPager(
            count = items.size,
            modifier = Modifier.fillMaxSize(),
            state = pagerState
        ) { page ->
            OnboardingPage(page, this, settingViewModel, navController, webViewViewModel, selectedColor)
        }

        OnboardingBottomBar(
            currentPage = pagerState.currentPage,
            pageCount = items.size,
            onBackClick =  {
                scope.launch {
                    // coerceAtLeast stops the index from going to -1, so on page 0 the back action
                    // scrolls to page 0 and nothing moves.
                    pagerState.animateScrollToPage((pagerState.currentPage - 1).coerceAtLeast(0))
                }
            },
            onSkipClick = {
                scope.launch {
                    // From any earlier page, Skip jumps straight to the last page. On the last
                    // page it builds the finishing lambda, with the launched coroutine as its
                    // scope, and invokes it at once.
                    if (items.count() - 1 != pagerState.currentPage) {
                        pagerState.animateScrollToPage(items.count() - 1)
                    } else {
                        OnBoardingFinishLambda(items, pagerState, this, navController)()
                    }
                }
            }
        )

        AnimatedPageIndicator(
            pageCount = items.size,
            pageIndex = pagerState.currentPage,
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(12.dp),
            onClick = {
                scope.launch {
                    // The button moves forward one page, from 0 to 1 and from 1 to 2. On the last
                    // page the branch scrolls back to page 0.
                    if (items.count() - 1 != pagerState.currentPage) {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    } else {
                        pagerState.animateScrollToPage(0)
                    }
                }
            }
        )
    }
}

@Composable
fun OnboardingBottomBar(currentPage: Int, pageCount: Int, onBackClick: () -> Unit, onSkipClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
    ){

        // On page 0 the arrow is only drawn transparent, so it can still be pressed and still runs
        // onBackClick.
        IconButton(onClick = onBackClick, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowLeft,
                contentDescription = null,
                tint = if (currentPage == 0) Color.Transparent else Color.White
            )
        }

        TextButton(
            onClick = onSkipClick,
            modifier = Modifier.align(Alignment.CenterEnd),
            contentPadding = PaddingValues(0.dp)
        ) {
            Text(
                text = if (pageCount - 1 != currentPage) { "Skip" } else { "Lanjutkan Tanpa Login" },
                color = Color.White,
            )
        }
    }
}
