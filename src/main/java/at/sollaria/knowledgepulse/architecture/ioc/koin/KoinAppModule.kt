/*
 * Supplies the Koin definitions used to build the app's dependency module, plus a small helper for
 * collecting RxJava subscriptions. Each DAO definition resolves the shared AppDatabase from the
 * container and returns one of its DAO accessors, so AppDatabase must be registered before any DAO
 * is requested. The application and app-manager definitions both depend on the Android context
 * given to Koin at startup.
 */
package at.sollaria.knowledgepulse.architecture.ioc.koin

import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.business.persistence.AppDatabase
import at.sollaria.knowledgepulse.business.persistence.dao.AvatarDao
import at.sollaria.knowledgepulse.business.persistence.dao.ImageDao
import at.sollaria.knowledgepulse.business.persistence.dao.InvitationDao
import at.sollaria.knowledgepulse.business.persistence.dao.MatchDao
import at.sollaria.knowledgepulse.business.persistence.dao.RankEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TSDataEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestInfoDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao
import at.sollaria.knowledgepulse.business.persistence.dao.TurnDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentUserFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UserProfileDao
import at.sollaria.knowledgepulse.logic.impl.KnowledgePulseAppManagerImpl
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

// A getter, so the providers below are set before the module reads them.
val koinAppModule: Module get() = module(moduleDeclaration = KoinAppModuleLambda)

/**
 * Each provider looks up AppDatabase only when its DAO is requested, not when the module is built.
 */
internal val InvitationDaoProvider: Definition<InvitationDao> = { get<AppDatabase>().invitationDao() }
internal val MatchDaoProvider: Definition<MatchDao> = { get<AppDatabase>().matchDao() }
internal val TurnDaoProvider: Definition<TurnDao> = { get<AppDatabase>().turnDao() }
/**
 * UserProfileDao is bound to the database's publicProfileDao() accessor, not one named after the
 * type.
 */
internal val UserProfileDaoProvider: Definition<UserProfileDao> = { get<AppDatabase>().publicProfileDao() }
internal val AvatarDaoProvider: Definition<AvatarDao> = { get<AppDatabase>().avatarDao() }
internal val ImageDaoProvider: Definition<ImageDao> = { get<AppDatabase>().imageDao() }
internal val TestMessageDaoProvider: Definition<TestMessageDao> = { get<AppDatabase>().testMessageDao() }
/**
 * TSDataEntryDao is bound to testDataEntryDao().
 */
internal val TSDataEntryDaoProvider: Definition<TSDataEntryDao> = { get<AppDatabase>().testDataEntryDao() }
internal val TestInfoDaoProvider: Definition<TestInfoDao> = { get<AppDatabase>().testInfoDao() }
internal val RankEntryDaoProvider: Definition<RankEntryDao> = { get<AppDatabase>().rankEntryDao() }
internal val UnsentCardFeedbackDaoProvider: Definition<UnsentCardFeedbackDao> = { get<AppDatabase>().unsentCardFeedbackDao() }
internal val UnsentUserFeedbackDaoProvider: Definition<UnsentUserFeedbackDao> = { get<AppDatabase>().unsentUserFeedbackDao() }

/**
 * The cast throws ClassCastException if the context given to androidContext is not a
 * KnowledgePulseApplication.
 */
internal val KnowledgePulseApplicationProvider: Definition<KnowledgePulseApplication> = { androidContext() as KnowledgePulseApplication }

/**
 * Each call of this definition builds a new KnowledgePulseAppManagerImpl; how often it runs
 * depends on how the module registers it.
 */
internal val KnowledgePulseAppManagerProvider: Definition<KnowledgePulseAppManager> = { KnowledgePulseAppManagerImpl(androidContext()) }

/**
 * Allows `disposables += source.subscribe(...)`; a null argument is silently skipped instead of
 * being added.
 */
inline operator fun CompositeDisposable.plusAssign(disposable: Disposable?) {
    // apply hands the non-null disposable to add; the returned value is discarded.
    disposable?.apply(this::add)
}
