/*
 * Runs the real Application under Robolectric and checks what its start leaves behind. The default
 * skin is copied from assets into the files directory and loaded, and initApp keeps or replaces a
 * saved skin depending on whether its colors file marks it as online. It also checks that Koin
 * resolves every type the screens, services and workers use. Each test gets a fresh Application
 * whose start also starts Koin, so the Koin context is stopped after every test.
 */
package at.sollaria.knowledgepulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper;
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository;
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository;
import at.sollaria.knowledgepulse.business.repository.TestRepository;
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao;
import at.sollaria.knowledgepulse.business.usecase.ClientSupportUseCase;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase;
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase;
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao;
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking;
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager;
import at.sollaria.knowledgepulse.feature.courses_further.AvailableCoursesModel;
import at.sollaria.knowledgepulse.feature.courses_further.BillingCoursesModel;
import at.sollaria.knowledgepulse.feature.courses_my.MyCoursesViewModel;
import at.sollaria.knowledgepulse.feature.kmatch.logic.CurrentMatchViewModel;
import at.sollaria.knowledgepulse.feature.kmatch.logic.KMatchViewModel;
import at.sollaria.knowledgepulse.feature.my_kfox.KfoxProfileModel;
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingViewModel;
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper;
import at.sollaria.knowledgepulse.logic.interfaces.INotificationManager;
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.logic.interfaces.VoucherServiceManager;
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager;
import at.sollaria.knowledgepulse.service.interfaces.KPCardService;
import at.sollaria.knowledgepulse.skinning.neolight.ColorKey;
import at.sollaria.knowledgepulse.skinning.neolight.ImageKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;
import at.sollaria.knowledgepulse.skinning.neolight.SkinFileManager;
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application: Koin, the default skin and what the screens and workers look up. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePulseApplicationTest {

    // Koin's context outlives one test's Application; the next test starts its own.
    @After
    public void stopKoin() {
        // Without this the next test's Application would start Koin while this test's context is
        // still registered.
        GlobalContext.stop();
    }

    private static int primaryColor() {
        // Reads from the skin helper singleton, which holds whichever skin was loaded last, so it
        // is read again after each load.
        return NeoSkinningHelper.Companion.getInstance().getFallbackIntegerResource(ColorKey.NEO_PRIMARY_COLOR);
    }

    @Test
    public void startDeploysTheDefaultSkinFromAssetsAndLoadsIt() {
        // Robolectric has already created this Application from the manifest and run its onCreate
        // before the test body.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof KnowledgePulseApplication);

        // Startup is expected to have copied the skin here.
        File deployed = new File(app.getFilesDir(), "neo_skins/saved_skin");
        assertTrue(new File(deployed, "skin_colors.json").isFile());
        assertTrue(new File(deployed, "images/IMG_APP_ICON").isFile());
        // These are the primary colour and icon width that the default skin in assets is expected
        // to have.
        assertEquals(Color.parseColor("#1565C0"), primaryColor());
        assertEquals(96, NeoSkinningHelper.Companion.getInstance().getImageBitmap(ImageKey.IMG_APP_ICON).getWidth());
    }

    @Test
    public void initAppKeepsADeployedOnlineSkinAndRedeploysALocalOne() throws IOException {
        // The cast is needed to call initApp directly.
        KnowledgePulseApplication app = (KnowledgePulseApplication) RuntimeEnvironment.getApplication();
        File colors = new File(app.getFilesDir(), "neo_skins/saved_skin/skin_colors.json");

        // The onlineSkinId key marks the saved skin as online, so initApp keeps it and loads its
        // black primary colour.
        writeText(colors, "{\"onlineSkinId\": 7, \"primary\": \"#000000\"}");
        app.initApp();
        assertEquals(Color.BLACK, primaryColor());

        // Without onlineSkinId the saved skin counts as local, so initApp replaces it with the
        // default from assets and the primary colour goes back to #1565C0.
        writeText(colors, "{\"primary\": \"#000000\"}");
        app.initApp();
        assertEquals(Color.parseColor("#1565C0"), primaryColor());
    }

    @Test
    public void koinResolvesEachTypeTheScreensServicesAndWorkersAskFor() {
        // Covers interfaces as well as concrete classes, so a missing binding for either kind
        // fails here.
        Class<?>[] types = {
                KnowledgePulseApplication.class, KnowledgePulseAppManager.class, SettingsManager.class,
                ContextConstantsHelper.class, KFoxTracking.class, SkinFileManager.class,
                AuthTokenRepository.class, ServerInfoRepository.class, CoursesRepository.class,
                TestRepository.class, MultimediaRepository.class, MultimediaDao.class, IMultimediaFileDao.class,
                InitAppUseCase.class, OnboardingUseCase.class, CourseUseCase.class, MultimediaUseCase.class,
                SendUnsentCardFeedbackUseCase.class, ClientSupportUseCase.class, UserProfileManager.class,
                KnowledgeMatchManager.class, CardLearnManager.class, KPCardService.class,
                VoucherServiceManager.class, IReminderManager.class, INotificationManager.class,
                WebServiceHandler.class, NeoCourseViewHelper.class, OnboardingViewModel.class,
                MyCoursesViewModel.class, AvailableCoursesModel.class, BillingCoursesModel.class,
                KfoxProfileModel.class, KMatchViewModel.class, CurrentMatchViewModel.class,
        };
        for (Class<?> type : types) {
            // The class name is the assertion message, so a failure names the type Koin could not
            // supply.
            assertNotNull(type.getName(), KoinJavaComponent.get(type));
        }
        // One card service: KPCardService is the CardLearnManager single.
        assertTrue(KoinJavaComponent.get(KPCardService.class) == KoinJavaComponent.get(CardLearnManager.class));
    }

    private static void writeText(File file, String text) throws IOException {
        // FileWriter truncates the file, so the colors file holds exactly the given text; the
        // writer is closed before initApp reads it.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
