/*
 * Registers the app's object graph with Koin. For each type it builds a BeanDefinition keyed by
 * its primary type, plus a name for the files directory, and attaches the definition object Koin
 * later calls to build the instance. It then sets the kind and declares the definition on the
 * module passed to invoke. Every type except the view models is a Single, so one instance is
 * shared per Koin container and is built on first request, because none is created at start. The
 * eight view models at the end are Factory definitions tagged as view models, giving a new
 * instance per request.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import android.content.res.AssetManager

import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.business.CheckOnlineManager
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.ClientSupportInfoApi
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.api.MatchApi
import at.sollaria.knowledgepulse.business.api.ServerInfoApi
import at.sollaria.knowledgepulse.business.api.UserSessionApi
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.helper.FirebaseHelper
import at.sollaria.knowledgepulse.business.helper.GlideDownloader
import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.persistence.dao.PrivateProfileDao
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.ServerInfoDao
import at.sollaria.knowledgepulse.business.persistence.dao.SkinDao
import at.sollaria.knowledgepulse.business.persistence.dao.TSDataEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestInfoDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentUserFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository
import at.sollaria.knowledgepulse.business.repository.ClientSupportInfoRepository
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.KnowledgeMatchIntermediateRepository
import at.sollaria.knowledgepulse.business.repository.LearningPlatformRepository
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.repository.SkinRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import at.sollaria.knowledgepulse.business.usecase.ClientSupportUseCase
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.dao.interfaces.KnowledgeMatchDAO
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager
import at.sollaria.knowledgepulse.feature.courses_further.AvailableCoursesModel
import at.sollaria.knowledgepulse.feature.courses_further.BillingCoursesModel
import at.sollaria.knowledgepulse.feature.courses_further.StringProvider
import at.sollaria.knowledgepulse.feature.courses_my.CourseIntroViewModel
import at.sollaria.knowledgepulse.feature.courses_my.MyCoursesViewModel
import at.sollaria.knowledgepulse.feature.kmatch.logic.CurrentMatchViewModel
import at.sollaria.knowledgepulse.feature.kmatch.logic.KMatchViewModel
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import at.sollaria.knowledgepulse.feature.my_kfox.KfoxProfileModel
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingViewModel
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper
import at.sollaria.knowledgepulse.logic.impl.LearningAlgorithm
import at.sollaria.knowledgepulse.logic.interfaces.IKnowledgePulseXMLParser
import at.sollaria.knowledgepulse.logic.interfaces.INotificationManager
import at.sollaria.knowledgepulse.logic.interfaces.IProgressController
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.interfaces.VoucherServiceManager
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.service.interfaces.KPCardService
import at.sollaria.knowledgepulse.skinning.neolight.SkinFileManager
import at.sollaria.knowledgepulse.webservice.interfaces.KnowledgeMatchWebService
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler

import java.io.File

import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Being a (Module) -> Unit, this stateless object can be passed wherever a module-declaration
 * function is accepted. All work happens in invoke. Applying it twice to the same module would
 * declare every definition a second time, and with override off the duplicates clash.
 */
internal object KoinAppModuleLambda : (Module) -> Unit {
    /**
     * Walks the layers from the application object down to the view models. For each one it
     * repeats the same steps on a fresh BeanDefinition: create it with its key, set the
     * definition, set the kind, and declare it on the module with its Options. Only the module
     * argument is changed, and no instance is built here.
     */
    override fun invoke(module: Module) {

        /**
         * Main application
         */

        val new_definition_KnowledgePulseApplication = KnowledgePulseApplicationProvider
        // Kind.Single keeps one KnowledgePulseApplication per Koin container. With creation at
        // start switched off below, the provider runs only when something first asks for this
        // type.
        val allOfDefinition_KnowledgePulseApplication = Kind.Single
        val beanDefinition_KnowledgePulseApplication =
            BeanDefinition<KnowledgePulseApplication>(
                qualifier = null,
                primaryType = KnowledgePulseApplication::class
            )
        // Koin calls the object stored here to produce the instance; this function never invokes
        // it. Whatever the provider itself needs is therefore resolved at that later moment, not
        // while the module is being filled.
        beanDefinition_KnowledgePulseApplication.definition =
            new_definition_KnowledgePulseApplication
        beanDefinition_KnowledgePulseApplication.kind = allOfDefinition_KnowledgePulseApplication
        // The first Options flag is creation at start and the second is override. With both false
        // the application instance is lazy, and a second unqualified KnowledgePulseApplication
        // definition would be rejected instead of silently replacing this one.
        module.declareDefinition(beanDefinition_KnowledgePulseApplication, Options(false, false))

        /**
         * App manager
         */

        val new_definition_KnowledgePulseAppManager = KnowledgePulseAppManagerProvider
        // The primary type is the lookup key. With a null qualifier, a request for
        // KnowledgePulseAppManager matches this definition, while a request for any other class,
        // including a subtype, does not, since no secondary types are bound.
        val allOfDefinition_KnowledgePulseAppManager = Kind.Single
        val beanDefinition_KnowledgePulseAppManager =
            BeanDefinition<KnowledgePulseAppManager>(
                qualifier = null,
                primaryType = KnowledgePulseAppManager::class
            )
        beanDefinition_KnowledgePulseAppManager.definition =
            new_definition_KnowledgePulseAppManager
        beanDefinition_KnowledgePulseAppManager.kind = allOfDefinition_KnowledgePulseAppManager
        module.declareDefinition(beanDefinition_KnowledgePulseAppManager, Options(false, false))

        /**
         * DB Access Layer
         */

        /**
         * Main Database
         */

        val new_definition_AppDatabase = AppDatabaseProvider
        val allOfDefinition_AppDatabase = Kind.Single
        // AppDatabase sits ahead of the DAO blocks, but nothing depends on that order. Koin looks
        // definitions up only when an instance is requested, so any definition here may depend on
        // one declared further down.
        val beanDefinition_AppDatabase =
            BeanDefinition<AppDatabase>(qualifier = null, primaryType = AppDatabase::class)
        beanDefinition_AppDatabase.definition = new_definition_AppDatabase
        // As a Single, one AppDatabase instance is created per container and handed to every
        // requester, so all of them work against the same object rather than separate copies.
        beanDefinition_AppDatabase.kind = allOfDefinition_AppDatabase
        module.declareDefinition(beanDefinition_AppDatabase, Options(false, false))

        /**
         * DAO for servers
         */

        val new_definition_ServerInfoDao = ServerInfoDaoDefinition
        val allOfDefinition_ServerInfoDao = Kind.Single
        // The three positional arguments are qualifier, scope name and primary type. Passing null
        // for the first two gives the same unscoped, unqualified key that the named-argument form
        // produces for other types in this function.
        val beanDefinition_ServerInfoDao =
            BeanDefinition<ServerInfoDao>(null, null, ServerInfoDao::class)
        beanDefinition_ServerInfoDao.definition = new_definition_ServerInfoDao
        beanDefinition_ServerInfoDao.kind = allOfDefinition_ServerInfoDao
        // Declaring ServerInfoDao calls nothing. ServerInfoDaoDefinition runs only when a consumer
        // first resolves ServerInfoDao, and that result is reused afterwards.
        module.declareDefinition(beanDefinition_ServerInfoDao, Options(false, false))

        /**
         * DAO for skins
         */

        val new_definition_SkinDao = SkinDaoDefinition
        val allOfDefinition_SkinDao = Kind.Single
        val beanDefinition_SkinDao =
            BeanDefinition<SkinDao>(null, null, SkinDao::class)
        // SkinDao is keyed by its own class, so it cannot collide with SkinRepository or
        // SkinFileManager declared further down, even though the names are related.
        beanDefinition_SkinDao.definition = new_definition_SkinDao
        beanDefinition_SkinDao.kind = allOfDefinition_SkinDao
        module.declareDefinition(beanDefinition_SkinDao, Options(false, false))

        /**
         * DAO for courses
         */

        val new_definition_CourseDao = KoinCourseDaoFactory
        val allOfDefinition_CourseDao = Kind.Single
        // The provider's factory-style name does not set the lifetime; Kind.Single below does. For
        // example, the first get of CourseDao calls KoinCourseDaoFactory, and a second get returns
        // that same cached object without calling it again.
        val beanDefinition_CourseDao =
            BeanDefinition<CourseDao>(null, null, CourseDao::class)
        beanDefinition_CourseDao.definition = new_definition_CourseDao
        beanDefinition_CourseDao.kind = allOfDefinition_CourseDao
        module.declareDefinition(beanDefinition_CourseDao, Options(false, false))

        /**
         * DAO for lessons
         */

        val new_definition_LessonDao = LessonDaoFactory
        // LessonDaoFactory likewise builds its LessonDao once per container; the Single kind, not
        // the provider name, decides that.
        val allOfDefinition_LessonDao = Kind.Single
        val beanDefinition_LessonDao =
            BeanDefinition<LessonDao>(null, null, LessonDao::class)
        // The definition and kind are both assigned before declareDefinition, so the entry is
        // complete by the time it reaches the module. Every block in this function keeps that
        // order.
        beanDefinition_LessonDao.definition = new_definition_LessonDao
        beanDefinition_LessonDao.kind = allOfDefinition_LessonDao
        module.declareDefinition(beanDefinition_LessonDao, Options(false, false))

        /**
         * DAO for cards
         */

        val new_definition_CardDao = CardDaoFactory
        val allOfDefinition_CardDao = Kind.Single
        // Each DAO is an independent entry. Deleting one here would not fail while the module is
        // declared; Koin reports the missing definition only when some consumer requests that
        // type.
        val beanDefinition_CardDao =
            BeanDefinition<CardDao>(null, null, CardDao::class)
        beanDefinition_CardDao.definition = new_definition_CardDao
        beanDefinition_CardDao.kind = allOfDefinition_CardDao
        module.declareDefinition(beanDefinition_CardDao, Options(false, false))

        /**
         * DAO for multimedia
         */

        val new_definition_MultimediaDao = MultimediaDaoFactory
        val allOfDefinition_MultimediaDao = Kind.Single
        // MultimediaDao and the later IMultimediaFileDao are separate primary types, so both
        // coexist without override. Each consumer receives the one whose type it asks for, never
        // the other.
        val beanDefinition_MultimediaDao =
            BeanDefinition<MultimediaDao>(null, null, MultimediaDao::class)
        beanDefinition_MultimediaDao.definition = new_definition_MultimediaDao
        beanDefinition_MultimediaDao.kind = allOfDefinition_MultimediaDao
        module.declareDefinition(beanDefinition_MultimediaDao, Options(false, false))

        /**
         * DAO for test session data
         */

        val new_definition_TSDataEntryDao = TSDataEntryDaoProvider
        val allOfDefinition_TSDataEntryDao = Kind.Single
        // Being unqualified, this must be the only TSDataEntryDao definition among the loaded
        // modules while override stays false. Another one would have to carry a distinct
        // qualifier.
        val beanDefinition_TSDataEntryDao =
            BeanDefinition<TSDataEntryDao>(null, null, TSDataEntryDao::class)
        beanDefinition_TSDataEntryDao.definition = new_definition_TSDataEntryDao
        beanDefinition_TSDataEntryDao.kind = allOfDefinition_TSDataEntryDao
        module.declareDefinition(beanDefinition_TSDataEntryDao, Options(false, false))

        /**
         * DAO for test sessions
         */

        val new_definition_TestInfoDao = TestInfoDaoProvider
        val allOfDefinition_TestInfoDao = Kind.Single
        // TestInfoDaoProvider is handed to Koin unchanged and no parameters are bound here.
        // Anything it needs must come from other definitions or from parameters given at the first
        // request.
        val beanDefinition_TestInfoDao =
            BeanDefinition<TestInfoDao>(null, null, TestInfoDao::class)
        beanDefinition_TestInfoDao.definition = new_definition_TestInfoDao
        beanDefinition_TestInfoDao.kind = allOfDefinition_TestInfoDao
        module.declareDefinition(beanDefinition_TestInfoDao, Options(false, false))

        /**
         * DAO for card feedbacks
         */

        val new_definition_UnsentCardFeedbackDao = UnsentCardFeedbackDaoProvider
        val allOfDefinition_UnsentCardFeedbackDao = Kind.Single
        // Being a Single, one UnsentCardFeedbackDao is shared by all requesters. Anything it holds
        // is seen by each of them, because Koin returns the same instance every time.
        val beanDefinition_UnsentCardFeedbackDao =
            BeanDefinition<UnsentCardFeedbackDao>(null, null, UnsentCardFeedbackDao::class)
        beanDefinition_UnsentCardFeedbackDao.definition = new_definition_UnsentCardFeedbackDao
        beanDefinition_UnsentCardFeedbackDao.kind = allOfDefinition_UnsentCardFeedbackDao
        module.declareDefinition(beanDefinition_UnsentCardFeedbackDao, Options(false, false))

        /**
         * DAO for user feedbacks
         */

        val new_definition_UnsentUserFeedbackDao = UnsentUserFeedbackDaoProvider
        val allOfDefinition_UnsentUserFeedbackDao = Kind.Single
        // UnsentUserFeedbackDao is a separate key from UnsentCardFeedbackDao, so the two providers
        // and their cached instances never stand in for each other.
        val beanDefinition_UnsentUserFeedbackDao =
            BeanDefinition<UnsentUserFeedbackDao>(null, null, UnsentUserFeedbackDao::class)
        beanDefinition_UnsentUserFeedbackDao.definition = new_definition_UnsentUserFeedbackDao
        beanDefinition_UnsentUserFeedbackDao.kind = allOfDefinition_UnsentUserFeedbackDao
        module.declareDefinition(beanDefinition_UnsentUserFeedbackDao, Options(false, false))


        /**
         * knowledge match test messages
         */

        val new_definition_TestMessageDao = TestMessageDaoProvider
        val allOfDefinition_TestMessageDao = Kind.Single
        // The DAO blocks from here through PrivateProfileDao follow one recipe: a positional key
        // with null qualifier and scope, a provider object, Kind.Single, and non-overriding
        // Options.
        val beanDefinition_TestMessageDao =
            BeanDefinition<TestMessageDao>(null, null, TestMessageDao::class)
        beanDefinition_TestMessageDao.definition = new_definition_TestMessageDao
        beanDefinition_TestMessageDao.kind = allOfDefinition_TestMessageDao
        module.declareDefinition(beanDefinition_TestMessageDao, Options(false, false))

        /**
         * knowledge match invitations
         */

        val new_definition_InvitationDao = InvitationDaoProvider
        val allOfDefinition_InvitationDao = Kind.Single
        // InvitationDaoProvider is not invoked here. An exception inside it shows up on the first
        // request for InvitationDao, not while this module is being declared.
        val beanDefinition_InvitationDao =
            BeanDefinition<InvitationDao>(null, null, InvitationDao::class)
        beanDefinition_InvitationDao.definition = new_definition_InvitationDao
        beanDefinition_InvitationDao.kind = allOfDefinition_InvitationDao
        module.declareDefinition(beanDefinition_InvitationDao, Options(false, false))

        /**
         * knowledge match matches
         */

        val new_definition_MatchDao = MatchDaoProvider
        val allOfDefinition_MatchDao = Kind.Single
        // MatchDao and the KnowledgeMatchDAO declared below are distinct keys, so requesting one
        // never yields the other.
        val beanDefinition_MatchDao =
            BeanDefinition<MatchDao>(null, null, MatchDao::class)
        beanDefinition_MatchDao.definition = new_definition_MatchDao
        beanDefinition_MatchDao.kind = allOfDefinition_MatchDao
        module.declareDefinition(beanDefinition_MatchDao, Options(false, false))

        /**
         * knowledge match turns
         */

        val new_definition_TurnDao = TurnDaoProvider
        val allOfDefinition_TurnDao = Kind.Single
        // One TurnDao exists per container and lives as long as the Koin container that created
        // it.
        val beanDefinition_TurnDao =
            BeanDefinition<TurnDao>(null, null, TurnDao::class)
        beanDefinition_TurnDao.definition = new_definition_TurnDao
        beanDefinition_TurnDao.kind = allOfDefinition_TurnDao
        module.declareDefinition(beanDefinition_TurnDao, Options(false, false))

        /**
         * general user profile
         */

        val new_definition_UserProfileDao = UserProfileDaoProvider
        val allOfDefinition_UserProfileDao = Kind.Single
        // UserProfileDao is keyed apart from UserProfileManager and PrivateProfileDao, so each of
        // these resolves to its own provider and its own instance.
        val beanDefinition_UserProfileDao =
            BeanDefinition<UserProfileDao>(null, null, UserProfileDao::class)
        beanDefinition_UserProfileDao.definition = new_definition_UserProfileDao
        beanDefinition_UserProfileDao.kind = allOfDefinition_UserProfileDao
        module.declareDefinition(beanDefinition_UserProfileDao, Options(false, false))

        /**
         * rank entries
         */

        val new_definition_RankEntryDao = RankEntryDaoProvider
        val allOfDefinition_RankEntryDao = Kind.Single
        // RankEntryDaoProvider is called at most for the first successful RankEntryDao request;
        // later requests get the cached result.
        val beanDefinition_RankEntryDao =
            BeanDefinition<RankEntryDao>(null, null, RankEntryDao::class)
        beanDefinition_RankEntryDao.definition = new_definition_RankEntryDao
        beanDefinition_RankEntryDao.kind = allOfDefinition_RankEntryDao
        module.declareDefinition(beanDefinition_RankEntryDao, Options(false, false))

        /**
         * avatars
         */

        val new_definition_AvatarDao = AvatarDaoProvider
        val allOfDefinition_AvatarDao = Kind.Single
        // AvatarDao uses the same lazy, unqualified Single setup as the DAOs above it.
        val beanDefinition_AvatarDao =
            BeanDefinition<AvatarDao>(null, null, AvatarDao::class)
        beanDefinition_AvatarDao.definition = new_definition_AvatarDao
        beanDefinition_AvatarDao.kind = allOfDefinition_AvatarDao
        module.declareDefinition(beanDefinition_AvatarDao, Options(false, false))

        /**
         * images
         */

        val new_definition_ImageDao = ImageDaoProvider
        val allOfDefinition_ImageDao = Kind.Single
        // ImageDao is registered only under its own class, so a request for any other
        // image-related type is not matched by this entry.
        val beanDefinition_ImageDao =
            BeanDefinition<ImageDao>(null, null, ImageDao::class)
        beanDefinition_ImageDao.definition = new_definition_ImageDao
        beanDefinition_ImageDao.kind = allOfDefinition_ImageDao
        module.declareDefinition(beanDefinition_ImageDao, Options(false, false))

        /**
         * private profiles
         */

        val new_definition_PrivateProfileDao = PrivateProfileDaoProvider
        val allOfDefinition_PrivateProfileDao = Kind.Single
        // PrivateProfileDao closes the DAO group and is lazy and shared like the others.
        val beanDefinition_PrivateProfileDao =
            BeanDefinition<PrivateProfileDao>(null, null, PrivateProfileDao::class)
        beanDefinition_PrivateProfileDao.definition = new_definition_PrivateProfileDao
        beanDefinition_PrivateProfileDao.kind = allOfDefinition_PrivateProfileDao
        module.declareDefinition(beanDefinition_PrivateProfileDao, Options(false, false))

        /**
         * DAO
         */

        val new_definition_KnowledgeMatchDAO = KnowledgeMatchDaoProvider
        val allOfDefinition_KnowledgeMatchDAO = Kind.Single
        // The named arguments here are equivalent to the positional form used for the DAOs above.
        // The omitted scope name takes its default, giving the same kind of unscoped entry.
        val beanDefinition_KnowledgeMatchDAO =
            BeanDefinition<KnowledgeMatchDAO>(
                qualifier = null,
                primaryType = KnowledgeMatchDAO::class
            )
        beanDefinition_KnowledgeMatchDAO.definition = new_definition_KnowledgeMatchDAO
        beanDefinition_KnowledgeMatchDAO.kind = allOfDefinition_KnowledgeMatchDAO
        module.declareDefinition(beanDefinition_KnowledgeMatchDAO, Options(false, false))

        /**
         * XML parser
         */

        val new_definition_IKnowledgePulseXMLParser = XmlParserProvider
        val allOfDefinition_IKnowledgePulseXMLParser = Kind.Single
        // Only IKnowledgePulseXMLParser is registered as a key and no secondary types are bound. A
        // request for any other class, even one the provider's result implements, is not matched
        // here.
        val beanDefinition_IKnowledgePulseXMLParser =
            BeanDefinition<IKnowledgePulseXMLParser>(
                qualifier = null,
                primaryType = IKnowledgePulseXMLParser::class
            )
        beanDefinition_IKnowledgePulseXMLParser.definition = new_definition_IKnowledgePulseXMLParser
        beanDefinition_IKnowledgePulseXMLParser.kind = allOfDefinition_IKnowledgePulseXMLParser
        module.declareDefinition(beanDefinition_IKnowledgePulseXMLParser, Options(false, false))

        /**
         * Multimedia Dao
         */

        val new_definition_IMultimediaFileDao = MultimediaFileDaoProvider
        val allOfDefinition_IMultimediaFileDao = Kind.Single
        // Declared as a Single next to MultimediaDao. Because the two entries have separate
        // providers, nothing in this function makes them share an instance.
        val beanDefinition_IMultimediaFileDao =
            BeanDefinition<IMultimediaFileDao>(
                qualifier = null,
                primaryType = IMultimediaFileDao::class
            )
        beanDefinition_IMultimediaFileDao.definition = new_definition_IMultimediaFileDao
        beanDefinition_IMultimediaFileDao.kind = allOfDefinition_IMultimediaFileDao
        module.declareDefinition(beanDefinition_IMultimediaFileDao, Options(false, false))

        /**
         * Learning algorithm
         */

        val new_definition_LearningAlgorithm = LearningAlgorithmProvider
        val allOfDefinition_LearningAlgorithm = Kind.Single
        // LearningAlgorithm is keyed by its class directly, and one instance serves all requesters
        // for the life of the container.
        val beanDefinition_LearningAlgorithm =
            BeanDefinition<LearningAlgorithm>(
                qualifier = null,
                primaryType = LearningAlgorithm::class
            )
        beanDefinition_LearningAlgorithm.definition = new_definition_LearningAlgorithm
        beanDefinition_LearningAlgorithm.kind = allOfDefinition_LearningAlgorithm
        module.declareDefinition(beanDefinition_LearningAlgorithm, Options(false, false))

        /**
         * Notification manager
         */

        val new_definition_INotificationManager = NotificationManagerProvider
        val allOfDefinition_INotificationManager = Kind.Single
        // Consumers that depend on INotificationManager receive whatever
        // NotificationManagerProvider returns. Changing the provider here changes the behavior for
        // every such consumer without touching their code.
        val beanDefinition_INotificationManager =
            BeanDefinition<INotificationManager>(
                qualifier = null,
                primaryType = INotificationManager::class
            )
        beanDefinition_INotificationManager.definition = new_definition_INotificationManager
        beanDefinition_INotificationManager.kind = allOfDefinition_INotificationManager
        module.declareDefinition(beanDefinition_INotificationManager, Options(false, false))

        /**
         * VoucherService
         */

        val new_definition_VoucherServiceManager = VoucherServiceManagerProvider
        val allOfDefinition_VoucherServiceManager = Kind.Single
        // Since this is a Single, the VoucherServiceManager returned by the first call of its
        // provider is what every later lookup receives, even if the provider would build something
        // different on a later call.
        val beanDefinition_VoucherServiceManager =
            BeanDefinition<VoucherServiceManager>(
                qualifier = null,
                primaryType = VoucherServiceManager::class
            )
        beanDefinition_VoucherServiceManager.definition = new_definition_VoucherServiceManager
        beanDefinition_VoucherServiceManager.kind = allOfDefinition_VoucherServiceManager
        module.declareDefinition(beanDefinition_VoucherServiceManager, Options(false, false))

        /**
         * CheckOnlineManager
         */

        val new_definition_CheckOnlineManager = CheckOnlineManagerProvider
        val allOfDefinition_CheckOnlineManager = Kind.Single
        // CheckOnlineManager is constructed on its first request, not at startup. Any work done
        // during its construction happens at that moment, on the thread that made the request.
        val beanDefinition_CheckOnlineManager =
            BeanDefinition<CheckOnlineManager>(
                qualifier = null,
                primaryType = CheckOnlineManager::class
            )
        beanDefinition_CheckOnlineManager.definition = new_definition_CheckOnlineManager
        beanDefinition_CheckOnlineManager.kind = allOfDefinition_CheckOnlineManager
        module.declareDefinition(beanDefinition_CheckOnlineManager, Options(false, false))

        // One lazily built IProgressController exists per container, and it is found only by
        // requesting that exact type.
        val new_definition_IProgressController = ProgressControllerProvider
        val allOfDefinition_IProgressController = Kind.Single
        val beanDefinition_IProgressController =
            BeanDefinition<IProgressController>(
                qualifier = null,
                primaryType = IProgressController::class
            )
        beanDefinition_IProgressController.definition = new_definition_IProgressController
        beanDefinition_IProgressController.kind = allOfDefinition_IProgressController
        module.declareDefinition(beanDefinition_IProgressController, Options(false, false))

        /**
         * AssetManager
         */

        val new_definition_AssetManager = AssetManagerProvider
        val allOfDefinition_AssetManager = Kind.Single
        // With this unqualified entry, AssetManager is the only AssetManager Koin can hand out
        // from these modules. A second unqualified one would clash, as with every type here.
        val beanDefinition_AssetManager =
            BeanDefinition<AssetManager>(
                qualifier = null,
                primaryType = AssetManager::class
            )
        beanDefinition_AssetManager.definition = new_definition_AssetManager
        beanDefinition_AssetManager.kind = allOfDefinition_AssetManager
        module.declareDefinition(beanDefinition_AssetManager, Options(false, false))

        /**
         * Files directory, looked up by its name
         */

        val new_definition_FilesDir = FilesDirProvider
        val allOfDefinition_FilesDir = Kind.Single
        // With the named("filesDir") qualifier, a request for File with that same name matches
        // this entry, while a plain request for File does not. Other File definitions can coexist
        // under different names.
        val beanDefinition_FilesDir =
            BeanDefinition<File>(
                qualifier = named("filesDir"),
                primaryType = File::class
            )
        beanDefinition_FilesDir.definition = new_definition_FilesDir
        beanDefinition_FilesDir.kind = allOfDefinition_FilesDir
        // Like the others, the files-directory File is built lazily and only once;
        // FilesDirProvider is not called during declaration.
        module.declareDefinition(beanDefinition_FilesDir, Options(false, false))

        /**
         * Settings
         */

        val new_definition_SettingsManager = SettingsManagerProvider
        val allOfDefinition_SettingsManager = Kind.Single
        // SettingsManager is one shared instance, so every consumer reads and writes through the
        // same object.
        val beanDefinition_SettingsManager =
            BeanDefinition<SettingsManager>(
                qualifier = null,
                primaryType = SettingsManager::class
            )
        beanDefinition_SettingsManager.definition = new_definition_SettingsManager
        beanDefinition_SettingsManager.kind = allOfDefinition_SettingsManager
        module.declareDefinition(beanDefinition_SettingsManager, Options(false, false))

        /**
         * KnowledgeMatchManager
         */

        val new_definition_KnowledgeMatchManager = KnowledgeMatchManagerDefinition
        val allOfDefinition_KnowledgeMatchManager = Kind.Single
        // KnowledgeMatchManagerDefinition is stored, not called here. Koin passes it the resolving
        // scope and any parameters when KnowledgeMatchManager is first requested.
        val beanDefinition_KnowledgeMatchManager =
            BeanDefinition<KnowledgeMatchManager>(
                qualifier = null,
                primaryType = KnowledgeMatchManager::class
            )
        beanDefinition_KnowledgeMatchManager.definition = new_definition_KnowledgeMatchManager
        beanDefinition_KnowledgeMatchManager.kind = allOfDefinition_KnowledgeMatchManager
        module.declareDefinition(beanDefinition_KnowledgeMatchManager, Options(false, false))

        /**
         * User profile manager
         */

        val new_definition_UserProfileManager = UserProfileManagerDefinition
        val allOfDefinition_UserProfileManager = Kind.Single
        // Parameters passed with a later request for UserProfileManager have no effect once the
        // single exists, because the cached instance is returned without calling the provider
        // again.
        val beanDefinition_UserProfileManager =
            BeanDefinition<UserProfileManager>(
                qualifier = null,
                primaryType = UserProfileManager::class
            )
        beanDefinition_UserProfileManager.definition = new_definition_UserProfileManager
        beanDefinition_UserProfileManager.kind = allOfDefinition_UserProfileManager
        module.declareDefinition(beanDefinition_UserProfileManager, Options(false, false))

        /**
         * Tracking
         */

        val new_definition_KFoxTracking = KFoxTrackingDefinition
        val allOfDefinition_KFoxTracking = Kind.Single
        val beanDefinition_KFoxTracking =
            BeanDefinition<KFoxTracking>(qualifier = null, primaryType = KFoxTracking::class)
        beanDefinition_KFoxTracking.definition = new_definition_KFoxTracking
        beanDefinition_KFoxTracking.kind = allOfDefinition_KFoxTracking
        module.declareDefinition(beanDefinition_KFoxTracking, Options(false, false))

        /**
         * reminder manager
         */

        val new_definition_IReminderManager = ReminderManagerDefinition
        val allOfDefinition_IReminderManager = Kind.Single
        // Consumers depend on the IReminderManager type, so ReminderManagerDefinition alone
        // decides the instance every one of them gets from this container.
        val beanDefinition_IReminderManager =
            BeanDefinition<IReminderManager>(
                qualifier = null,
                primaryType = IReminderManager::class
            )
        beanDefinition_IReminderManager.definition = new_definition_IReminderManager
        beanDefinition_IReminderManager.kind = allOfDefinition_IReminderManager
        module.declareDefinition(beanDefinition_IReminderManager, Options(false, false))

        /**
         * CardLearnManager
         */

        val new_definition_CardLearnManager = CardLearnManagerDefinition
        val allOfDefinition_CardLearnManager = Kind.Single
        // CardLearnManager is a shared Single. Two consumers requesting it get the same object,
        // not independent managers.
        val beanDefinition_CardLearnManager =
            BeanDefinition<CardLearnManager>(
                qualifier = null,
                primaryType = CardLearnManager::class
            )
        beanDefinition_CardLearnManager.definition = new_definition_CardLearnManager
        beanDefinition_CardLearnManager.kind = allOfDefinition_CardLearnManager
        module.declareDefinition(beanDefinition_CardLearnManager, Options(false, false))

        /**
         * KPCardService
         */

        val new_definition_KPCardService = KPCardServiceDefinition
        val allOfDefinition_KPCardService = Kind.Single
        // KPCardService follows the same lazy, unqualified Single pattern; its provider runs on
        // the first request.
        val beanDefinition_KPCardService =
            BeanDefinition<KPCardService>(
                qualifier = null,
                primaryType = KPCardService::class
            )
        beanDefinition_KPCardService.definition = new_definition_KPCardService
        beanDefinition_KPCardService.kind = allOfDefinition_KPCardService
        module.declareDefinition(beanDefinition_KPCardService, Options(false, false))

        /**
         * image downloaders
         */

        val new_definition_GlideDownloader = GlideDownloaderDefinition
        val allOfDefinition_GlideDownloader = Kind.Single
        // GlideDownloaderDefinition is the only source of GlideDownloader in this module, so
        // replacing it here changes the instance every requester receives.
        val beanDefinition_GlideDownloader =
            BeanDefinition<GlideDownloader>(
                qualifier = null,
                primaryType = GlideDownloader::class
            )
        beanDefinition_GlideDownloader.definition = new_definition_GlideDownloader
        beanDefinition_GlideDownloader.kind = allOfDefinition_GlideDownloader
        module.declareDefinition(beanDefinition_GlideDownloader, Options(false, false))

        /**
         * NEOLIGHT skin specific instances
         */

        val new_definition_SkinFileManager = SkinFileManagerDefinition
        val allOfDefinition_SkinFileManager = Kind.Single
        // Although it is grouped under a skin heading, nothing here limits SkinFileManager to a
        // skin. It is an ordinary unscoped Single visible to any consumer.
        val beanDefinition_SkinFileManager =
            BeanDefinition<SkinFileManager>(
                qualifier = null,
                primaryType = SkinFileManager::class
            )
        beanDefinition_SkinFileManager.definition = new_definition_SkinFileManager
        beanDefinition_SkinFileManager.kind = allOfDefinition_SkinFileManager
        module.declareDefinition(beanDefinition_SkinFileManager, Options(false, false))

        // WebServiceHandler gets one shared instance per container, created when first resolved.
        val new_definition_WebServiceHandler = WebServiceHandlerDefinition
        val allOfDefinition_WebServiceHandler = Kind.Single
        val beanDefinition_WebServiceHandler =
            BeanDefinition<WebServiceHandler>(
                qualifier = null,
                primaryType = WebServiceHandler::class
            )
        beanDefinition_WebServiceHandler.definition = new_definition_WebServiceHandler
        beanDefinition_WebServiceHandler.kind = allOfDefinition_WebServiceHandler
        module.declareDefinition(beanDefinition_WebServiceHandler, Options(false, false))

        /**
         * KnowledgeMatch Stuff
         */

        val new_definition_KnowledgeMatchWebService = KnowledgeMatchWebServiceDefinition
        // KnowledgeMatchWebService is a separate key from WebServiceHandler, so each resolves
        // independently through its own provider.
        val allOfDefinition_KnowledgeMatchWebService = Kind.Single
        val beanDefinition_KnowledgeMatchWebService =
            BeanDefinition<KnowledgeMatchWebService>(
                qualifier = null,
                primaryType = KnowledgeMatchWebService::class
            )
        beanDefinition_KnowledgeMatchWebService.definition = new_definition_KnowledgeMatchWebService
        beanDefinition_KnowledgeMatchWebService.kind = allOfDefinition_KnowledgeMatchWebService
        module.declareDefinition(beanDefinition_KnowledgeMatchWebService, Options(false, false))

        // ContextConstantsHelper is built once on first request and then reused by every consumer.
        val new_definition_ContextConstantsHelper = ContextConstantsHelperDefinition
        val allOfDefinition_ContextConstantsHelper = Kind.Single
        val beanDefinition_ContextConstantsHelper =
            BeanDefinition<ContextConstantsHelper>(
                qualifier = null,
                primaryType = ContextConstantsHelper::class
            )
        beanDefinition_ContextConstantsHelper.definition = new_definition_ContextConstantsHelper
        beanDefinition_ContextConstantsHelper.kind = allOfDefinition_ContextConstantsHelper
        module.declareDefinition(beanDefinition_ContextConstantsHelper, Options(false, false))

        /**
         * KnowledgePulse Server API calls
         */

        val new_definition_ApiBuilder = ApiBuilderDefinition
        // ApiBuilder and the API types after it are separate Singles. Only their keys and kinds
        // are set here; how the API objects are produced is left entirely to their providers.
        val allOfDefinition_ApiBuilder = Kind.Single
        val beanDefinition_ApiBuilder =
            BeanDefinition<ApiBuilder>(qualifier = null, primaryType = ApiBuilder::class)
        beanDefinition_ApiBuilder.definition = new_definition_ApiBuilder
        beanDefinition_ApiBuilder.kind = allOfDefinition_ApiBuilder
        module.declareDefinition(beanDefinition_ApiBuilder, Options(false, false))

        // GeneralApi is resolved through its own provider and cached after the first build.
        val new_definition_GeneralApi = GeneralApiDefinition
        val allOfDefinition_GeneralApi = Kind.Single
        val beanDefinition_GeneralApi =
            BeanDefinition<GeneralApi>(qualifier = null, primaryType = GeneralApi::class)
        beanDefinition_GeneralApi.definition = new_definition_GeneralApi
        beanDefinition_GeneralApi.kind = allOfDefinition_GeneralApi
        module.declareDefinition(beanDefinition_GeneralApi, Options(false, false))

        // ServerInfoApi is keyed apart from ServerInfoDao and ServerInfoRepository, so the three
        // never resolve to one another.
        val new_definition_ServerInfoApi = ServerInfoApiDefinition
        val allOfDefinition_ServerInfoApi = Kind.Single
        val beanDefinition_ServerInfoApi =
            BeanDefinition<ServerInfoApi>(
                qualifier = null,
                primaryType = ServerInfoApi::class
            )
        beanDefinition_ServerInfoApi.definition = new_definition_ServerInfoApi
        beanDefinition_ServerInfoApi.kind = allOfDefinition_ServerInfoApi
        module.declareDefinition(beanDefinition_ServerInfoApi, Options(false, false))

        // MatchApi gets one instance per container, like every API entry here.
        val new_definition_MatchApi = MatchApiDefinition
        val allOfDefinition_MatchApi = Kind.Single
        val beanDefinition_MatchApi =
            BeanDefinition<MatchApi>(qualifier = null, primaryType = MatchApi::class)
        beanDefinition_MatchApi.definition = new_definition_MatchApi
        beanDefinition_MatchApi.kind = allOfDefinition_MatchApi
        module.declareDefinition(beanDefinition_MatchApi, Options(false, false))

        // ClientSupportInfoApi is kept distinct from ClientSupportInfoRepository by its key; each
        // has its own provider.
        val new_definition_ClientSupportInfoApi = ClientSupportInfoApiDefinition
        val allOfDefinition_ClientSupportInfoApi = Kind.Single
        val beanDefinition_ClientSupportInfoApi =
            BeanDefinition<ClientSupportInfoApi>(
                qualifier = null,
                primaryType = ClientSupportInfoApi::class
            )
        beanDefinition_ClientSupportInfoApi.definition = new_definition_ClientSupportInfoApi
        beanDefinition_ClientSupportInfoApi.kind = allOfDefinition_ClientSupportInfoApi
        module.declareDefinition(beanDefinition_ClientSupportInfoApi, Options(false, false))

        // UserSessionApi, the last API entry, is lazy and shared like the others.
        val new_definition_UserSessionApi = UserSessionApiDefinition
        val allOfDefinition_UserSessionApi = Kind.Single
        val beanDefinition_UserSessionApi =
            BeanDefinition<UserSessionApi>(
                qualifier = null,
                primaryType = UserSessionApi::class
            )
        beanDefinition_UserSessionApi.definition = new_definition_UserSessionApi
        beanDefinition_UserSessionApi.kind = allOfDefinition_UserSessionApi
        module.declareDefinition(beanDefinition_UserSessionApi, Options(false, false))

        /**
         * Repositories
         */

        val new_definition_ClientSupportInfoRepository = ClientSupportInfoRepositoryDefinition
        // Repositories are Singles too, so each repository object is shared by all its consumers
        // for as long as the container lives.
        val allOfDefinition_ClientSupportInfoRepository = Kind.Single
        val beanDefinition_ClientSupportInfoRepository =
            BeanDefinition<ClientSupportInfoRepository>(
                qualifier = null,
                primaryType = ClientSupportInfoRepository::class
            )
        beanDefinition_ClientSupportInfoRepository.definition =
            new_definition_ClientSupportInfoRepository
        beanDefinition_ClientSupportInfoRepository.kind =
            allOfDefinition_ClientSupportInfoRepository
        module.declareDefinition(beanDefinition_ClientSupportInfoRepository, Options(false, false))

        // MultimediaRepository is separate from MultimediaDao, IMultimediaFileDao and
        // MultimediaUseCase at the key level, and each is resolved by its own provider.
        val new_definition_MultimediaRepository = MultimediaRepositoryDefinition
        val allOfDefinition_MultimediaRepository = Kind.Single
        val beanDefinition_MultimediaRepository =
            BeanDefinition<MultimediaRepository>(
                qualifier = null,
                primaryType = MultimediaRepository::class
            )
        beanDefinition_MultimediaRepository.definition = new_definition_MultimediaRepository
        beanDefinition_MultimediaRepository.kind = allOfDefinition_MultimediaRepository
        module.declareDefinition(beanDefinition_MultimediaRepository, Options(false, false))

        // SkinRepository is created on first request by SkinRepositoryDefinition and reused
        // afterwards.
        val new_definition_SkinRepository = SkinRepositoryDefinition
        val allOfDefinition_SkinRepository = Kind.Single
        val beanDefinition_SkinRepository =
            BeanDefinition<SkinRepository>(
                qualifier = null,
                primaryType = SkinRepository::class
            )
        beanDefinition_SkinRepository.definition = new_definition_SkinRepository
        beanDefinition_SkinRepository.kind = allOfDefinition_SkinRepository
        module.declareDefinition(beanDefinition_SkinRepository, Options(false, false))

        // All the Koin-prefixed Factory providers from here through the use-case layer are bound
        // with Kind.Single, so their results are cached after the first successful build despite
        // the names.
        val new_definition_ServerInfoRepository = KoinServerInfoRepositoryFactory
        val allOfDefinition_ServerInfoRepository = Kind.Single
        val beanDefinition_ServerInfoRepository =
            BeanDefinition<ServerInfoRepository>(
                qualifier = null,
                primaryType = ServerInfoRepository::class
            )
        beanDefinition_ServerInfoRepository.definition = new_definition_ServerInfoRepository
        beanDefinition_ServerInfoRepository.kind = allOfDefinition_ServerInfoRepository
        module.declareDefinition(beanDefinition_ServerInfoRepository, Options(false, false))

        // A single AuthTokenRepository means every requester works with the same instance and sees
        // the same state it holds.
        val new_definition_AuthTokenRepository = KoinAuthTokenRepositoryFactory
        val allOfDefinition_AuthTokenRepository = Kind.Single
        val beanDefinition_AuthTokenRepository =
            BeanDefinition<AuthTokenRepository>(
                qualifier = null,
                primaryType = AuthTokenRepository::class
            )
        beanDefinition_AuthTokenRepository.definition = new_definition_AuthTokenRepository
        beanDefinition_AuthTokenRepository.kind = allOfDefinition_AuthTokenRepository
        module.declareDefinition(beanDefinition_AuthTokenRepository, Options(false, false))

        // TestRepository is keyed separately from TestInfoDao and TestMessageDao; requesting it
        // never returns either DAO.
        val new_definition_TestRepository = KoinTestRepositoryFactory
        val allOfDefinition_TestRepository = Kind.Single
        val beanDefinition_TestRepository =
            BeanDefinition<TestRepository>(
                qualifier = null,
                primaryType = TestRepository::class
            )
        beanDefinition_TestRepository.definition = new_definition_TestRepository
        beanDefinition_TestRepository.kind = allOfDefinition_TestRepository
        module.declareDefinition(beanDefinition_TestRepository, Options(false, false))

        // LearningPlatformRepository is built lazily by KoinLearningPlatformRepositoryFactory on
        // first request.
        val new_definition_LearningPlatformRepository = KoinLearningPlatformRepositoryFactory
        val allOfDefinition_LearningPlatformRepository = Kind.Single
        val beanDefinition_LearningPlatformRepository =
            BeanDefinition<LearningPlatformRepository>(
                qualifier = null,
                primaryType = LearningPlatformRepository::class
            )
        beanDefinition_LearningPlatformRepository.definition =
            new_definition_LearningPlatformRepository
        beanDefinition_LearningPlatformRepository.kind = allOfDefinition_LearningPlatformRepository
        module.declareDefinition(beanDefinition_LearningPlatformRepository, Options(false, false))

        val new_definition_KnowledgeMatchIntermediateRepository =
            KoinKnowledgeMatchIntermediateRepositoryFactory
        // The wrapped lines here change nothing; the intermediate repository gets the same Single
        // kind and non-overriding Options as its neighbours.
        val allOfDefinition_KnowledgeMatchIntermediateRepository = Kind.Single
        val beanDefinition_KnowledgeMatchIntermediateRepository =
            BeanDefinition<KnowledgeMatchIntermediateRepository>(
                qualifier = null,
                primaryType = KnowledgeMatchIntermediateRepository::class
            )
        beanDefinition_KnowledgeMatchIntermediateRepository.definition =
            new_definition_KnowledgeMatchIntermediateRepository
        beanDefinition_KnowledgeMatchIntermediateRepository.kind =
            allOfDefinition_KnowledgeMatchIntermediateRepository
        module.declareDefinition(
            beanDefinition_KnowledgeMatchIntermediateRepository,
            Options(false, false)
        )

        // CoursesRepository is separate from CourseDao and CourseUseCase, so each resolves through
        // its own provider.
        val new_definition_CoursesRepository = KoinCoursesRepositoryFactory
        val allOfDefinition_CoursesRepository = Kind.Single
        val beanDefinition_CoursesRepository =
            BeanDefinition<CoursesRepository>(
                qualifier = null,
                primaryType = CoursesRepository::class
            )
        beanDefinition_CoursesRepository.definition = new_definition_CoursesRepository
        beanDefinition_CoursesRepository.kind = allOfDefinition_CoursesRepository
        module.declareDefinition(beanDefinition_CoursesRepository, Options(false, false))


        /**
         * Usecase layer
         */

        val new_definition_ClientSupportUseCase = KoinClientSupportUseCaseFactory
        // Use cases are Singles, not factories. Each use case object, and anything it holds
        // between calls, is shared by every consumer that requests it.
        val allOfDefinition_ClientSupportUseCase = Kind.Single
        val beanDefinition_ClientSupportUseCase =
            BeanDefinition<ClientSupportUseCase>(
                qualifier = null,
                primaryType = ClientSupportUseCase::class
            )
        beanDefinition_ClientSupportUseCase.definition = new_definition_ClientSupportUseCase
        beanDefinition_ClientSupportUseCase.kind = allOfDefinition_ClientSupportUseCase
        module.declareDefinition(beanDefinition_ClientSupportUseCase, Options(false, false))

        // SendUnsentCardFeedbackUseCase is built on first request; declaring it here does not run
        // any sending.
        val new_definition_SendUnsentCardFeedbackUseCase = SendUnsentCardFeedbackUseCaseDefinition
        val allOfDefinition_SendUnsentCardFeedbackUseCase = Kind.Single
        val beanDefinition_SendUnsentCardFeedbackUseCase =
            BeanDefinition<SendUnsentCardFeedbackUseCase>(
                qualifier = null,
                primaryType = SendUnsentCardFeedbackUseCase::class
            )
        beanDefinition_SendUnsentCardFeedbackUseCase.definition =
            new_definition_SendUnsentCardFeedbackUseCase
        beanDefinition_SendUnsentCardFeedbackUseCase.kind =
            allOfDefinition_SendUnsentCardFeedbackUseCase
        module.declareDefinition(beanDefinition_SendUnsentCardFeedbackUseCase, Options(false, false))

        // CourseUseCase has its own key and provider, independent of the course DAO and repository
        // above.
        val new_definition_CourseUseCase = CourseUseCaseDefinition
        val allOfDefinition_CourseUseCase = Kind.Single
        val beanDefinition_CourseUseCase =
            BeanDefinition<CourseUseCase>(
                qualifier = null,
                primaryType = CourseUseCase::class
            )
        beanDefinition_CourseUseCase.definition = new_definition_CourseUseCase
        beanDefinition_CourseUseCase.kind = allOfDefinition_CourseUseCase
        module.declareDefinition(beanDefinition_CourseUseCase, Options(false, false))

        // InitAppUseCase is built lazily like everything here. Declaring it does not run it, and
        // nothing in this function triggers its creation.
        val new_definition_InitAppUseCase = InitAppUseCaseDefinition
        val allOfDefinition_InitAppUseCase = Kind.Single
        val beanDefinition_InitAppUseCase =
            BeanDefinition<InitAppUseCase>(
                qualifier = null,
                primaryType = InitAppUseCase::class
            )
        beanDefinition_InitAppUseCase.definition = new_definition_InitAppUseCase
        beanDefinition_InitAppUseCase.kind = allOfDefinition_InitAppUseCase
        module.declareDefinition(beanDefinition_InitAppUseCase, Options(false, false))

        // MultimediaUseCase gets one shared instance, created when first resolved.
        val new_definition_MultimediaUseCase = MultimediaUseCaseDefinition
        val allOfDefinition_MultimediaUseCase = Kind.Single
        val beanDefinition_MultimediaUseCase =
            BeanDefinition<MultimediaUseCase>(
                qualifier = null,
                primaryType = MultimediaUseCase::class
            )
        beanDefinition_MultimediaUseCase.definition = new_definition_MultimediaUseCase
        beanDefinition_MultimediaUseCase.kind = allOfDefinition_MultimediaUseCase
        module.declareDefinition(beanDefinition_MultimediaUseCase, Options(false, false))

        // OnboardingUseCase is a Single, while OnboardingViewModel below is a Factory. Every new
        // view model therefore receives the same use case instance if it requests one.
        val new_definition_OnboardingUseCase = OnboardingUseCaseDefinition
        val allOfDefinition_OnboardingUseCase = Kind.Single
        val beanDefinition_OnboardingUseCase =
            BeanDefinition<OnboardingUseCase>(
                qualifier = null,
                primaryType = OnboardingUseCase::class
            )
        beanDefinition_OnboardingUseCase.definition = new_definition_OnboardingUseCase
        beanDefinition_OnboardingUseCase.kind = allOfDefinition_OnboardingUseCase
        module.declareDefinition(beanDefinition_OnboardingUseCase, Options(false, false))

        /**
         * UI helpers
         */

        val new_definition_NeoMultimediaHelper = NeoMultimediaHelperDefinition
        // UI helpers are registered as Singles as well, so one helper instance lasts as long as
        // the container and is shared by all requesters.
        val allOfDefinition_NeoMultimediaHelper = Kind.Single
        val beanDefinition_NeoMultimediaHelper =
            BeanDefinition<NeoMultimediaHelper>(
                qualifier = null,
                primaryType = NeoMultimediaHelper::class
            )
        beanDefinition_NeoMultimediaHelper.definition = new_definition_NeoMultimediaHelper
        beanDefinition_NeoMultimediaHelper.kind = allOfDefinition_NeoMultimediaHelper
        module.declareDefinition(beanDefinition_NeoMultimediaHelper, Options(false, false))

        // NeoMultimediaDisplayHelper is keyed apart from NeoMultimediaHelper, so the two are
        // separate instances from separate providers.
        val new_definition_NeoMultimediaDisplayHelper = NeoMultimediaDisplayHelperDefinition
        val allOfDefinition_NeoMultimediaDisplayHelper = Kind.Single
        val beanDefinition_NeoMultimediaDisplayHelper =
            BeanDefinition<NeoMultimediaDisplayHelper>(
                qualifier = null,
                primaryType = NeoMultimediaDisplayHelper::class
            )
        beanDefinition_NeoMultimediaDisplayHelper.definition =
            new_definition_NeoMultimediaDisplayHelper
        beanDefinition_NeoMultimediaDisplayHelper.kind = allOfDefinition_NeoMultimediaDisplayHelper
        module.declareDefinition(beanDefinition_NeoMultimediaDisplayHelper, Options(false, false))

        // NeoCourseViewHelperFactory runs once per container despite its name, because of the
        // Single kind below.
        val new_definition_NeoCourseViewHelper = NeoCourseViewHelperFactory
        val allOfDefinition_NeoCourseViewHelper = Kind.Single
        val beanDefinition_NeoCourseViewHelper =
            BeanDefinition<NeoCourseViewHelper>(
                qualifier = null,
                primaryType = NeoCourseViewHelper::class
            )
        beanDefinition_NeoCourseViewHelper.definition = new_definition_NeoCourseViewHelper
        beanDefinition_NeoCourseViewHelper.kind = allOfDefinition_NeoCourseViewHelper
        module.declareDefinition(beanDefinition_NeoCourseViewHelper, Options(false, false))

        // FirebaseHelper is built lazily on first request and then reused.
        val new_definition_FirebaseHelper = FirebaseHelperFactory
        val allOfDefinition_FirebaseHelper = Kind.Single
        val beanDefinition_FirebaseHelper =
            BeanDefinition<FirebaseHelper>(
                qualifier = null,
                primaryType = FirebaseHelper::class
            )
        beanDefinition_FirebaseHelper.definition = new_definition_FirebaseHelper
        beanDefinition_FirebaseHelper.kind = allOfDefinition_FirebaseHelper
        module.declareDefinition(beanDefinition_FirebaseHelper, Options(false, false))

        /**
         * String provider
         */

        val new_definition_StringProvider = StringProviderFactory
        // StringProviderFactory likewise yields one shared StringProvider rather than a new one
        // per request.
        val allOfDefinition_StringProvider = Kind.Single
        val beanDefinition_StringProvider =
            BeanDefinition<StringProvider>(
                qualifier = null,
                primaryType = StringProvider::class
            )
        beanDefinition_StringProvider.definition = new_definition_StringProvider
        beanDefinition_StringProvider.kind = allOfDefinition_StringProvider
        module.declareDefinition(beanDefinition_StringProvider, Options(false, false))

        /**
         * View models
         */

        val new_definition_CurrentMatchViewModel = CurrentMatchViewModelFactory
        // With Kind.Factory, Koin calls CurrentMatchViewModelFactory on every request. Two
        // requests give two distinct CurrentMatchViewModel objects, unlike every Single above.
        val allOfDefinition_CurrentMatchViewModel = Kind.Factory
        val beanDefinition_CurrentMatchViewModel =
            BeanDefinition<CurrentMatchViewModel>(
                qualifier = null,
                primaryType = CurrentMatchViewModel::class
            )
        beanDefinition_CurrentMatchViewModel.definition = new_definition_CurrentMatchViewModel
        beanDefinition_CurrentMatchViewModel.kind = allOfDefinition_CurrentMatchViewModel
        // Options(override = false) leaves creation at start at its default. A factory keeps no
        // cached instance, so every view model is built only when requested.
        module.declareDefinition(beanDefinition_CurrentMatchViewModel, Options(override = false))
        // setIsViewModel applies the same view-model marking that koin-androidx's viewModel DSL
        // gives its definitions, alongside the Factory kind set above.
        beanDefinition_CurrentMatchViewModel.setIsViewModel()

        val new_definition_KMatchViewModel = KMatchViewModelFactory
        val allOfDefinition_KMatchViewModel = Kind.Factory
        val beanDefinition_KMatchViewModel =
            BeanDefinition<KMatchViewModel>(
                qualifier = null,
                primaryType = KMatchViewModel::class
            )
        beanDefinition_KMatchViewModel.definition = new_definition_KMatchViewModel
        beanDefinition_KMatchViewModel.kind = allOfDefinition_KMatchViewModel
        // Each view model block declares the definition first and then tags it. Dropping either
        // the Factory kind or the tag makes it differ from what Koin's viewModel DSL would
        // produce.
        module.declareDefinition(beanDefinition_KMatchViewModel, Options(override = false))
        beanDefinition_KMatchViewModel.setIsViewModel()

        val new_definition_MyCoursesViewModel = MyCoursesViewModelFactory
        val allOfDefinition_MyCoursesViewModel = Kind.Factory
        val beanDefinition_MyCoursesViewModel =
            BeanDefinition<MyCoursesViewModel>(
                qualifier = null,
                primaryType = MyCoursesViewModel::class
            )
        beanDefinition_MyCoursesViewModel.definition = new_definition_MyCoursesViewModel
        beanDefinition_MyCoursesViewModel.kind = allOfDefinition_MyCoursesViewModel
        // MyCoursesViewModel is a tagged factory, so each request builds a new instance.
        module.declareDefinition(beanDefinition_MyCoursesViewModel, Options(override = false))
        beanDefinition_MyCoursesViewModel.setIsViewModel()

        val new_definition_CourseIntroViewModel = CourseIntroViewModelFactory
        val allOfDefinition_CourseIntroViewModel = Kind.Factory
        val beanDefinition_CourseIntroViewModel =
            BeanDefinition<CourseIntroViewModel>(
                qualifier = null,
                primaryType = CourseIntroViewModel::class
            )
        beanDefinition_CourseIntroViewModel.definition = new_definition_CourseIntroViewModel
        beanDefinition_CourseIntroViewModel.kind = allOfDefinition_CourseIntroViewModel
        // CourseIntroViewModel follows the same pattern of a new instance per request, marked as a
        // view model.
        module.declareDefinition(beanDefinition_CourseIntroViewModel, Options(override = false))
        beanDefinition_CourseIntroViewModel.setIsViewModel()

        val new_definition_OnboardingViewModel = OnboardingViewModelFactory
        val allOfDefinition_OnboardingViewModel = Kind.Factory
        val beanDefinition_OnboardingViewModel =
            BeanDefinition<OnboardingViewModel>(
                qualifier = null,
                primaryType = OnboardingViewModel::class
            )
        beanDefinition_OnboardingViewModel.definition = new_definition_OnboardingViewModel
        beanDefinition_OnboardingViewModel.kind = allOfDefinition_OnboardingViewModel
        // OnboardingViewModel is created fresh per request, while the OnboardingUseCase it may
        // request stays shared.
        module.declareDefinition(beanDefinition_OnboardingViewModel, Options(override = false))
        beanDefinition_OnboardingViewModel.setIsViewModel()

        val new_definition_AvailableCoursesModel = AvailableCoursesModelFactory
        // AvailableCoursesModel, BillingCoursesModel and KfoxProfileModel are named Model rather
        // than ViewModel, but they are registered exactly like the view models: Factory kind plus
        // the view-model tag.
        val allOfDefinition_AvailableCoursesModel = Kind.Factory
        val beanDefinition_AvailableCoursesModel =
            BeanDefinition<AvailableCoursesModel>(
                qualifier = null,
                primaryType = AvailableCoursesModel::class
            )
        beanDefinition_AvailableCoursesModel.definition = new_definition_AvailableCoursesModel
        beanDefinition_AvailableCoursesModel.kind = allOfDefinition_AvailableCoursesModel
        module.declareDefinition(beanDefinition_AvailableCoursesModel, Options(override = false))
        beanDefinition_AvailableCoursesModel.setIsViewModel()

        val new_definition_BillingCoursesModel = BillingCoursesModelFactory
        val allOfDefinition_BillingCoursesModel = Kind.Factory
        val beanDefinition_BillingCoursesModel =
            BeanDefinition<BillingCoursesModel>(
                qualifier = null,
                primaryType = BillingCoursesModel::class
            )
        beanDefinition_BillingCoursesModel.definition = new_definition_BillingCoursesModel
        beanDefinition_BillingCoursesModel.kind = allOfDefinition_BillingCoursesModel
        module.declareDefinition(beanDefinition_BillingCoursesModel, Options(override = false))
        beanDefinition_BillingCoursesModel.setIsViewModel()

        val new_definition_KfoxProfileModel = KfoxProfileModelFactory
        val allOfDefinition_KfoxProfileModel = Kind.Factory
        val beanDefinition_KfoxProfileModel =
            BeanDefinition<KfoxProfileModel>(
                qualifier = null,
                primaryType = KfoxProfileModel::class
            )
        beanDefinition_KfoxProfileModel.definition = new_definition_KfoxProfileModel
        beanDefinition_KfoxProfileModel.kind = allOfDefinition_KfoxProfileModel
        module.declareDefinition(beanDefinition_KfoxProfileModel, Options(override = false))
        // This is the last definition. invoke then returns with the module holding every
        // declaration above, and no instance has been created yet.
        beanDefinition_KfoxProfileModel.setIsViewModel()
    }
}
