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
import org.koin.core.module.Module
import org.koin.dsl.module

val koinAppModule: Module = module {

    // Being a factory, Koin calls buildDatabase on every request, and each DAO binding below asks
    // for it again. Any sharing of one database instance rests on buildDatabase itself.
    factory<AppDatabase> {
        AppDatabase.buildDatabase(androidContext())
    }
    factory<InvitationDao> { get<AppDatabase>().invitationDao() }
    factory<MatchDao> { get<AppDatabase>().matchDao() }
    factory<TurnDao> { get<AppDatabase>().turnDao() }
    factory<UserProfileDao> { get<AppDatabase>().publicProfileDao() }
    factory<AvatarDao> { get<AppDatabase>().avatarDao() }
    factory<ImageDao> { get<AppDatabase>().imageDao() }
    factory<TestMessageDao> { get<AppDatabase>().testMessageDao() }
    factory<TSDataEntryDao> { get<AppDatabase>().testDataEntryDao() }
    factory<TestInfoDao> { get<AppDatabase>().testInfoDao() }
    factory<RankEntryDao> { get<AppDatabase>().rankEntryDao() }
    factory<UnsentCardFeedbackDao> { get<AppDatabase>().unsentCardFeedbackDao() }
    factory<UnsentUserFeedbackDao> { get<AppDatabase>().unsentUserFeedbackDao() }

    // The cast throws ClassCastException unless Koin was started with the
    // KnowledgePulseApplication instance as its Android context.
    factory<KnowledgePulseApplication> { androidContext() as KnowledgePulseApplication }

    // Single, so every injection point shares one manager for the life of the Koin container.
    single<KnowledgePulseAppManager> { KnowledgePulseAppManagerImpl(androidContext()) }

}

/**
 * Enables "disposables += observable.subscribe(...)". A null disposable is skipped, so nothing is
 * added.
 */
inline operator fun CompositeDisposable.plusAssign(disposable: Disposable?) {
    disposable?.apply(this::add)
}
